/*
 * Shows appointment schedule slots for the chosen hospital, department and doctor in a
 * pull-to-refresh list. showView reuses the slots cached on myApplication, or starts a refresh
 * whose GET_SCHEDULE reply is cached and passed to filter. filter picks out the slots with numbers
 * left, and renderView shows either those or all slots as row maps for ScheduleAdapter. Tapping a
 * row stores its slot and opens card selection when activity.needLogin() returns false.
 */
package com.jallara.mhospital.ui.views;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.ui.activity.mainpage.registration.SelectCardActivity;
import com.jallara.mhospital.ui.adapter.ScheduleAdapter;
import com.jallara.mhospital.vo.schedule.ScheduleVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleView extends BasePullListView implements
		ListViewItemClickListener {

	private List<ScheduleVO> scheduleVOs;
	/**
	 * Slots with getLeftNum() above zero, rebuilt on each filter call.
	 */
	private List<ScheduleVO> availableSchedules;
	// 当前列表中显示的号源，与列表项一一对应
	private List<ScheduleVO> shownSchedules;
	private ScheduleAdapter adapter;

	private long hospitalId; // 客户端选择好医院的id
	private long deptId; // 客户端选择好科室的id
	private long doctorId;

	/**
	 * Read in filter, so it must be set before showView to pick available-only or all slots.
	 */
	private boolean isAvailableView;

	public boolean isAvailableView() {
		return isAvailableView;
	}

	public void setAvailableView(boolean isAvailableView) {
		this.isAvailableView = isAvailableView;
	}

	public ScheduleView(Context context, int layoutResID) {
		super(context, layoutResID);
	}

	/**
	 * These ids are sent by NetClient.getSchedule on a top refresh, so set them before showView.
	 */
	public void setValues(long hospitalId, long deptId, long doctorId) {
		this.hospitalId = hospitalId;
		this.deptId = deptId;
		this.doctorId = doctorId;
	}

	@Override
	protected void initWidgets() {
		adapter = new ScheduleAdapter(context);
		adapter.setList(list);
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRefreshFromTop() {
		NetClient.getSchedule(hospitalId, deptId, doctorId, handler);
	}

	@Override
	protected void onRefreshFromBottom() {

	}

	@Override
	public void onClick(View v, int position) {
		if (!activity.needLogin()) {
			// position indexes shownSchedules, which renderView set to the same list it turned
			// into rows.
			myApplication.setScheduleVO(shownSchedules
					.get(position));
			activity.startNextActivity(SelectCardActivity.class);
		}
	}

	private void renderView(List<ScheduleVO> scheduleVOs) {
		if (scheduleVOs != null) {
			// A null list leaves the previous rows on screen.
			shownSchedules = scheduleVOs;
			if (list.size() > 0)
				list.clear();
			for (ScheduleVO scheduleVO : scheduleVOs) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Drops the first five characters of the date and throws if it is shorter than
				// five.
				map.put("date", scheduleVO.getRegDate().substring(5));
				map.put("day", scheduleVO.getWeekDay());
				map.put("time", scheduleVO.getRegTime());
				map.put("price", scheduleVO.getPrice());
				// Only zero marks a row full, so a negative count still shows as available.
				if (scheduleVO.getLeftNum() == 0) {
					map.put("isAvailable", false);
				} else {
					map.put("isAvailable", true);
				}
				map.put("type", scheduleVO.getOutCallType());
				list.add(map);
			}
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void showView() {
		if (myApplication.getScheduleVOs() != null) {
			filter(myApplication.getScheduleVOs());
		} else {
			startRefresh();
		}
	}

	/**
	 * 过滤满号号源
	 */
	private void filter(List<ScheduleVO> scheduleVOs) {
		availableSchedules = new ArrayList<ScheduleVO>();
		for (ScheduleVO scheduleVO : scheduleVOs) {
			if (scheduleVO.getLeftNum() > 0)
				availableSchedules.add(scheduleVO);
		}
		if (isAvailableView)
			renderView(availableSchedules);
		else
			renderView(scheduleVOs);
	}

	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_SCHEDULE:
			scheduleVOs = (List<ScheduleVO>) msg.obj;
			myApplication.setScheduleVOs(scheduleVOs);
			filter(scheduleVOs);
			break;

		default:
			break;
		}
		super.handleMsg(requestType, msg);
	}
}
