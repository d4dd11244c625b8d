/*
 * Shows a department's general-clinic schedule as a pull-to-refresh list and passes the chosen
 * slot on to card selection. onRefreshFromTop asks the server for the department's schedules, and
 * the reply reaches handleMsgAfter, which hands it to renderView to build one row map per
 * displayed row. When the hospital config enables time-period scheduling, renderView also fills
 * timeScheduleVOs in step with the rows, so that a row position maps to a schedule id and visit
 * time. onClick uses that to store the picked schedule in the application, then opens
 * SelectCardActivity.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.interfaces.ListViewItemClickListener;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.adapter.ScheduleAdapter;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.schedule.ScheduleTimeVO;
import com.jallara.mhospital.vo.schedule.ScheduleVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NormalScheduleActivity extends PullListActivity implements
		ListViewItemClickListener {

	private ScheduleAdapter adapter;
	private List<ScheduleVO> scheduleVOs;
	private HospitalConfigVO hospitalConfigVO;
	private List<ScheduleVO> timeScheduleVOs;
	private List<ScheduleVO> currentScheduleVOs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_schedule);
		setBarTitle("普通门诊排班");
		// Read once here, so renderView and onClick always branch on the same time-period setting.
		hospitalConfigVO = myApplication.getHospitalConfigVO();
		// Must exist before the first reply: renderView clears and refills it, and onClick reads
		// it by row position.
		timeScheduleVOs = new ArrayList<ScheduleVO>();

		initView();
	}

	private void initView() {
		// Rows appear only after the schedule reply arrives in handleMsgAfter.
		startRefresh();
	}

	private void renderView(List<ScheduleVO> scheduleVOs) {
		// A null reply leaves the rows already shown untouched.
		if (scheduleVOs != null) {
			if (list.size() > 0) {
				list.clear();
			}
			// Kept so onClick can search the most recent reply.
			currentScheduleVOs = scheduleVOs;
			if (hospitalConfigVO.isTimePeriodScheduleDept()) {
				if (timeScheduleVOs.size() > 0) {
					timeScheduleVOs.clear();
				}
				// Each branch adds to list and timeScheduleVOs together, keeping index i in both
				// on the same row, which onClick relies on.
				for (ScheduleVO scheduleVO : scheduleVOs) {
					// 兼容没有时间点数据的情况
					if (scheduleVO.getTimes() == null) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Drops the first five characters, e.g. a value shaped yyyy-MM-dd shows as
						// MM-dd.
						map.put("date", scheduleVO.getRegDate()
								.substring(5));
						map.put("day", scheduleVO.getWeekDay());
						map.put("time", scheduleVO.getRegTime());
						map.put("price", scheduleVO.getPrice());
						if (scheduleVO.getLeftNum() == 0) {
							map.put("isAvailable", false);
						} else {
							map.put("isAvailable", true);
						}
						map.put("type", scheduleVO.getOutCallType());
						timeScheduleVOs.add(scheduleVO);

						list.add(map);

					} else {
						// A schedule with N time points gives N rows, each available only if that
						// point has places left.
						if (scheduleVO.getTimes().size() > 0) {
							for (ScheduleTimeVO scheduleTimeVO : scheduleVO
									.getTimes()) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("date", scheduleVO.getRegDate()
										.substring(5));
								map.put("day", scheduleVO.getWeekDay());
								map.put("time",
										scheduleTimeVO.getTimeline());
								map.put("price", scheduleVO.getPrice());
								if (scheduleTimeVO.getLeftNum() == 0) {
									map.put("isAvailable", false);
								} else {
									map.put("isAvailable", true);
								}
								map.put("type", scheduleVO.getOutCallType());
								// Only the schedule id and time point are kept here; onClick uses
								// the id to find the full schedule in currentScheduleVOs.
								ScheduleVO sVO = new ScheduleVO();
								sVO.setScheduleId(scheduleVO.getScheduleId());
								sVO.setVisitTime(scheduleTimeVO.getTimeline());
								timeScheduleVOs.add(sVO);
								list.add(map);
							}
						} else {
							// An empty time list yields a single whole-day row that is always
							// unavailable.
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("date", scheduleVO.getRegDate()
									.substring(5));
							map.put("day", scheduleVO.getWeekDay());
							map.put("time", "00:00-24:00");
							map.put("price", scheduleVO.getPrice());
							map.put("isAvailable", false);
							map.put("type", scheduleVO.getOutCallType());
							timeScheduleVOs.add(scheduleVO);
							list.add(map);
						}
					}
				}
			} else {
				// Without time periods there is one row per schedule, so a row position indexes
				// scheduleVOs directly.
				for (ScheduleVO scheduleVO : scheduleVOs) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("date", scheduleVO.getRegDate().substring(5));
					map.put("day", scheduleVO.getWeekDay());
					map.put("time", scheduleVO.getRegTime());
					map.put("price", scheduleVO.getPrice());
					if (scheduleVO.getLeftNum() == 0) {
						map.put("isAvailable", false);
					} else {
						map.put("isAvailable", true);
					}
					map.put("type", scheduleVO.getOutCallType());
					list.add(map);
				}
			}
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v, int position) {
		if (!needLogin()) {
			if (hospitalConfigVO.isTimePeriodScheduleDept()) {
				// 根据排班scheduleId寻获对应的排班
				for (ScheduleVO scheduleVO : currentScheduleVOs) {
					if (null != timeScheduleVOs && timeScheduleVOs.size() >0) {
					if (scheduleVO.getScheduleId() == timeScheduleVOs.get(
							position).getScheduleId()) {
						// 给排班赋值从时间点解析出来的就诊时间
						scheduleVO.setVisitTime(timeScheduleVOs.get(position).getVisitTime());
						myApplication.setScheduleVO(scheduleVO);
						break;
					}
					// Each non-matching schedule clears the stored value, so it ends null when no
					// id matches.
					myApplication.setScheduleVO(null);
				} else {
					myApplication.setScheduleVO(scheduleVOs.get(position));
				}
				}   
			} else {
				myApplication.setScheduleVO(scheduleVOs.get(position));
			}
			myApplication.setDoctorVO(null);
			startNextActivity(SelectCardActivity.class);
		}
	}

	@Override
	protected void onRefreshFromTop() {
		// The reply returns through handler and is dispatched to handleMsgAfter as
		// GET_SCHEDULE_BY_DEPT.
		NetClient.getScheduleByDept(myApplication.getHospitalVO().getId(),
				myApplication.getDeptInfoVO().getId(), handler);
	}

	/**
	 * A bottom pull loads nothing; the schedule comes in one request.
	 */
	@Override
	protected void onRefreshFromBottom() {

	}

	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_SCHEDULE_BY_DEPT:
			// Stored in the field because onClick indexes it in the non-time-period mode.
			scheduleVOs = (List<ScheduleVO>) msg.obj;
			renderView(scheduleVOs);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidgets(){
		// The adapter shares the inherited list, so renderView's edits show after
		// notifyDataSetChanged.
		adapter = new ScheduleAdapter(this);
		adapter.setList(list);
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
	}
}
