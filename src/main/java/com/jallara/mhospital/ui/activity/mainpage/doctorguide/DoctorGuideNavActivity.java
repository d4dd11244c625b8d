/*
 * Fetches the hospital's floor list, groups the floors by building and shows them in an expandable
 * list with buildings as groups and floors as children; tapping a floor opens an image screen with
 * that floor's picture. startUrl sends the request with the inherited handler, and
 * handleMsgAfterInitView receives the list, builds mData in the sorted order of buildingNames,
 * then creates the list view and adapter. mData and buildingNames are indexed by the same group
 * position, so they must stay in step.
 */
package com.jallara.mhospital.ui.activity.mainpage.doctorguide;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.service.ExpandViewItemClickListener;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.activity.other.SingleImageActivity;
import com.jallara.mhospital.vo.guide.FloorInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 就医指南 - 院内导航
 *  */
public class DoctorGuideNavActivity extends BaseLoadingActivity implements
		ExpandViewItemClickListener {
	private ExpandableListView mListView = null;
	private ExpandAdapter mAdapter = null;
	/**
	 * mData.get(i) holds the floors of the i-th name in buildingNames.
	 */
	private List<List<FloorInfoVO>> mData = new ArrayList<List<FloorInfoVO>>();
	/**
	 * Duplicate names collapse, so three floors in one building give a single group.
	 */
	private Set<String> buildingNames = new TreeSet<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("\u9662\u5185\u5bfc\u822a");
	}

	@Override
	protected void startUrl() {
		NetClient.getFloorList(myApplication.getHospitalVO().getId(), "",
				handler);
	}

	/**
	 * Left empty because the view is built in handleMsgAfterInitView once the floor data has
	 * arrived.
	 */
	@Override
	protected void initView() {
		
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		List<FloorInfoVO> allList = (List<FloorInfoVO>) msg.obj;
		if (allList != null && allList.size() > 0) {
			// Group floors by building; the set keeps building names sorted
			for (FloorInfoVO fi : allList) {
				buildingNames.add(fi.getBuilding());
			}
			// Each building rescans the whole list, and floors keep their server order within a
			// group; for example, floors A1, B1, A2 give groups A: A1, A2 and B: B1.
			for (String building : buildingNames) {
				List<FloorInfoVO> childList = new ArrayList<FloorInfoVO>();
				for (FloorInfoVO fi : allList) {
					if (building.equals(fi.getBuilding())) {
						childList.add(fi);
					}
				}
				mData.add(childList);
			}
		}
		// The list is built even when the reply is null or empty, so the screen still shows an
		// empty list.
		mListView = new ExpandableListView(this);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(mListView);
		// Passing null removes the default expand and collapse arrow from group rows.
		mListView.setGroupIndicator(null);

		mAdapter = new ExpandAdapter(this, mData, buildingNames);
		mAdapter.setExpandViewItemClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v, int groupPosition, int childPosition) {
		Bundle bundle = new Bundle();
		// groupPosition indexes mData in the same order as buildingNames, so the picture belongs to
		// the tapped building's floor.
		String floorPic = mData.get(groupPosition).get(childPosition)
				.getFloorPic();
		bundle.putString("picName", floorPic);
		bundle.putString("title", "\u9662\u5185\u5bfc\u822a");
		startNextActivity(SingleImageActivity.class, bundle);
	}

}
