/*
 * Shows a list of first-level body parts, starting with the data DataStorage holds for
 * GET_BODYPART_ONE. The button asks the server for the "MAN" or "WOMAN" part list. When that reply
 * arrives, the button's selected state flips and the list is redrawn. Tapping a row asks for that
 * part's second-level data. When that reply arrives, BodyPartSecondActivity opens, titled with the
 * tapped part's name, so the row index and the clicked button are kept in fields until the replies
 * come back.
 */
package com.jallara.mhospital.ui.views.symptom;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.Utility;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.BodyPartSecondActivity;
import com.jallara.mhospital.ui.adapter.SimpleListAdapter;
import com.jallara.mhospital.ui.views.BaseView;
import com.jallara.mhospital.vo.cms.controller.SyspPartVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BodyListView extends BaseView {
	private List<SyspPartVO> syspPartVOs;
	private SimpleListAdapter adapter;
	private ListView listView;
	private List<HashMap<String, Object>> list;
	private Button sex_check_btn;
	private View currentView;
	protected String directionType = "";
	/**
	 * Index of the row tapped last; handleMsg reads it when the GET_BODYPART_SECOND reply arrives.
	 */
	private int currentPosition;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions match indexes in syspPartVOs because render adds one row per part, in
			// order.
			currentPosition = position;
			Connection.setIsShowProgress(true);
			final SyspPartVO syspPartVO = syspPartVOs.get(position);
			NetClient.getBodyPartSecond(syspPartVO.getPartCode(),
					syspPartVO.getPartType(), directionType, handler);

		}
	};

	public BodyListView(Context context) {
		super(context, R.layout.body_list);
		syspPartVOs = (List<SyspPartVO>) DataStorage.getData(context,
				RequestType.GET_BODYPART_ONE, SyspPartVO.class);
		initView();
	}

	private void initView() {
		sex_check_btn = (Button) findViewById(R.id.sex_check_box);
		sex_check_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept so handleMsg can flip the same button's state when the reply arrives.
				currentView = v;
				// The selected state is flipped once the new body parts arrive
				if (currentView.isSelected()) {
					// A selected button requests "MAN" and an unselected one "WOMAN"; since the
					// reply flips the state, the next click requests the other list.
					NetClient.getBodyPartOne("MAN", handler);
				} else {
					NetClient.getBodyPartOne("WOMAN", handler);
				}
			}

		});
		adapter = new SimpleListAdapter(context);
		listView = (ListView) findViewById(R.id.simple_list);
		list = new ArrayList<HashMap<String, Object>>();
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		render(syspPartVOs);
	}

	private void render(List<SyspPartVO> syspPartVOs) {
		// The adapter shares this list object, so it is cleared and refilled rather than replaced;
		// each part becomes one map under the "content" key.
		if (list.size() > 0) {
			list.clear();
		}
		for (SyspPartVO syspPartVO : syspPartVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("content", syspPartVO.getPartName());
			list.add(map);
		}
		adapter.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(listView);
	}

	@Override
	public void updateView() {
		super.updateView();
	}

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_BODYPART_ONE:
			// Relies on currentView having been set by a button click before this reply arrives.
			if (currentView.isSelected()) {
				currentView.setSelected(false);
			} else {
				currentView.setSelected(true);
			}
			// Replacing the parts keeps later row taps indexing the list now on screen.
			syspPartVOs = (List<SyspPartVO>) msg.obj;
			render(syspPartVOs);
			break;
		case GET_BODYPART_SECOND:
			Bundle bundle = new Bundle();
			bundle.putString("title", syspPartVOs.get(currentPosition)
					.getPartName());
			activity.startNextActivity(BodyPartSecondActivity.class, bundle);
			break;

		default:
			break;
		}
		// The base handler runs after every request type, including the ones handled above.
		super.handleMsg(requestType, msg);
	}
}
