/*
 * Lists the departments of the current hospital and opens the doctor list for the one tapped.
 * startUrl() requests the department list, initView() sets up the ListView, and the
 * GET_DEPTINFO_LIST reply fills both the names shown and deptInfoVOs. The chosen department goes
 * to the application before DoctorListActivity starts.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.vo.dept.DeptInfoListVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂号：科室只有一级时的科室列表
 */
public class DeptSingleSelectActivity extends BaseLoadingActivity {

	private ListView listView;
	/**
	 * Starts empty and is replaced by the reply's child list; its order matches the adapter's
	 * names, so a tap position indexes it directly.
	 */
	private List<DeptInfoVO> deptInfoVOs = new ArrayList<DeptInfoVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("科室列表");
		setRightBtnVisibility(true);
		addTextViewToRightLayout("挂号须知");
	}

	@Override
	protected void rightBarBtnClickEvent() {
		super.rightBarBtnClickEvent();
		// The right-bar text button opens the registration notice.
		startNextActivity(RegNoticeActivity.class);
	}

	@Override
	protected void startUrl() {
		// The hospital id comes from the application's current hospital.
		NetClient.getDeptInfoList(myApplication.getHospitalVO().getId(), handler);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.dept_single_select);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// DoctorListActivity reads the chosen department from the application.
				myApplication.setDeptInfoVO(deptInfoVOs.get(position));
				startNextActivity(DoctorListActivity.class);
			}
		});
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DEPTINFO_LIST:
			// Replaced, not appended; names are built in the same order, so list row i is
			// deptInfoVOs.get(i).
			deptInfoVOs = ((DeptInfoListVO) msg.obj).getChildList();
			if (deptInfoVOs.size() > 0) {
				List<String> names = new ArrayList<String>();
				for (DeptInfoVO deptInfoVO : deptInfoVOs) {
					names.add(deptInfoVO.getName());
				}
				listView.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, names));
			} else {
				// An empty list shows the no-data view and leaves the ListView without an adapter.
				showNoDataView();
			}
			break;
		default:
			break;
		}
	}
}
