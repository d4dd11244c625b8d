/*
 * Shows a paged list of the current hospital's doctors and routes the user to a doctor's detail or
 * schedule screen. List requests go through NetClient with the shared handler, come back through
 * handleMsg and handleMsgAfter, and renderView adds each page to both totalDoctorVos and the
 * parent's row maps in the same order. A row's order button first fetches the doctor's
 * departments: none shows a toast, one is stored and opened at once, and several open a chooser
 * dialog. The detail button opens the detail screen directly.
 */
package com.jallara.mhospital.ui.activity.mainpage.famousdoctors;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DetailedDoctorInfoActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorScheduleActivity;
import com.jallara.mhospital.ui.adapter.FamousDoctorListAdapter;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名医列表界面
 */
public class FamousDoctorsActivity extends PullListActivity implements
		ListViewItemClickListener {
	/**
	 * Draws the rows from the parent's list of maps and reports button taps back through onClick
	 * with the row position.
	 */
	private FamousDoctorListAdapter adapter;
	/**
	 * Holds only the most recent page received, not the whole list.
	 */
	private List<DoctorVO> doctorVOs;
	/**
	 * Every doctor loaded so far across pages, kept index-aligned with the row maps so a row
	 * position from onClick picks the matching doctor.
	 */
	private List<DoctorVO> totalDoctorVos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.famous_doctors);
		setBarTitle("名医馆");
		// Sent with every list request, so each bottom pull adds at most ten rows.
		pageSize = 10;
		totalDoctorVos = new ArrayList<DoctorVO>();
		initView();
	}

	/** 初始化界面 */
	private void initView() {
		startRefresh();
	}

	/** 渲染界面 */
	private void renderView(List<DoctorVO> doctorVOs) {

		// When type is OnRefreshFromTop both lists are emptied together; otherwise the new page is
		// appended after the rows already loaded.
		if (type == OnRefreshFromTop) {
			// Both lists are cleared together so positions stay aligned after a top refresh.
			totalDoctorVos.clear();
			list.clear();
		}
		for (DoctorVO doctorVO : doctorVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Name and title joined by two spaces into one display line.
			map.put("info", doctorVO.getName() + "  " + doctorVO.getTitle());
			map.put("speciality", doctorVO.getSpeciality());
			map.put("doctorId", doctorVO.getId());
			map.put("picName", doctorVO.getPicName());

			map.put("picUpdateTime", doctorVO.getPicUpdateTime());
			totalDoctorVos.add(doctorVO);
			list.add(map);
		}
		// Called once after the whole page is added, not per row.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v, int position) {
		// 点击了每一项之后的跳转事件
		DoctorVO doctorVO = totalDoctorVos.get(position);

		myApplication.setDoctorVO(doctorVO);

		// Taps on views other than the order and detail buttons do nothing.
		if (v.getId() == adapter.getOrderID()) {
			// 点击了挂号按钮 先查询科室信息
			type = 1;
			Connection.setIsShowProgress(true);
			NetClient.getDeptInfoByDoc(doctorVO.getId(), handler);
		} else if (v.getId() == adapter.getDetailedId()) {
			// 点击了详情按钮 跳转到详情界面
			type = 2;
			startNextActivity(DetailedDoctorInfoActivity.class);
		}

	}

	@Override
	protected void onRefreshFromTop() {
		// A top refresh always restarts at page 1.
		pageNum = 1;
		NetClient.getFamoutDocList(myApplication.getHospitalVO().getId(),
				pageNum, pageSize, handler);
	}

	@Override
	protected void onRefreshFromBottom() {
		// The counter rises before the request, so after the first page a bottom pull asks for
		// page 2.
		pageNum++;
		NetClient.getFamoutDocList(myApplication.getHospitalVO().getId(),
				pageNum, pageSize, handler);
	}

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		// The departments of a doctor are no page of the doctor list: they leave its rows and
		// paging alone.
		if (requestType == RequestType.GET_DEPTINFO_BY_DOC) {
			// Bypasses the parent's handling and goes straight to the department branch.
			handleMsgAfter(requestType, msg);
			return;
		}
		super.handleMsg(requestType, msg);
	}

	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_FAMOUS_DOC_LIST:
			// msg.obj is expected to hold the parsed page for this request type.
			doctorVOs = (List<DoctorVO>) msg.obj;
			renderView(doctorVOs);
			break;
		case GET_DEPTINFO_BY_DOC:// 根据医生获取科室列表
			final List<DeptInfoVO> deptInfoVOs = (List<DeptInfoVO>) msg.obj;
			// No departments means the doctor cannot be booked now.
			if (deptInfoVOs.size() == 0) {
				ToastManager.showToast("暂时不能挂号");
			} else if (deptInfoVOs.size() == 1) {
				myApplication.setDeptInfoVO(deptInfoVOs.get(0));
				if (type == 1) {
					// 点击按钮
					startNextActivity(DoctorScheduleActivity.class);
				} else {
					// 点击条目
					startNextActivity(DetailedDoctorInfoActivity.class);
				}

			} else if (deptInfoVOs.size() > 1) {
				// 多科室
				int i = 0;
				// Names are filled in the same order as deptInfoVOs, so the dialog's chosen index
				// maps straight back to a department.
				String[] items = new String[deptInfoVOs.size()];
				for (DeptInfoVO deptInfoVO : deptInfoVOs) {
					items[i] = deptInfoVO.getName();
					i++;
				}
				ItemSelectDialog.showDialog(this, items, "科室选择",
						new ItemSelectDialog.OnDialogItemClick() {
							@Override
							public void DialogItemClick(DialogInterface dialog,
									int which) {
								// which is the position of the chosen name in items.
								myApplication.setDeptInfoVO(deptInfoVOs
										.get(which));
								if (type == 1) {
									// 点击按钮
									startNextActivity(DoctorScheduleActivity.class);
								} else {
									// 点击条目
									startNextActivity(DetailedDoctorInfoActivity.class);
								}
							}
						});
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void initWidgets() {
		// Built here and given the parent's row list, which renderView later fills.
		adapter = new FamousDoctorListAdapter(this);
		adapter.setItemClickListener(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
	}
}
