/*
 * Holds one number-source slot of a Schedule: the HIS ID, the time period, the number area and a
 * slot number, plus a link back to the parent Schedule.
 */
package com.jallara.mhospital.vo.schedule;

import com.jallara.mhospital.vo.BaseEntity;

/**
 * 号源
 */
public class ScheduleNo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	// 排班信息 对应doctorVisitPlanBase得到后再取出字表明细
	private Schedule schedule;

	// 对应His的NumID（排班标识）
	private String hisPlanId;

	// 时间区间 取自his中的TimePeriodID
	private String timePeriod;

	// 号源分区 取自doctorVisitPlanDetail中的NumArea
	private String numArea;

	/**
	 * Primitive, so it reads 0 until setNumber is called.
	 */
	private int number;

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public String getHisPlanId() {
		return hisPlanId;
	}

	public void setHisPlanId(String hisPlanId) {
		this.hisPlanId = hisPlanId;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	
	public String getNumArea() {
		return numArea;
	}

	public void setNumArea(String numArea) {
		this.numArea = numArea;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Prints only timePeriod, number and numArea, leaving out the parent schedule and hisPlanId.
	 */
	@Override
	public String toString() {
		return "ScheduleNo [timePeriod=" + timePeriod + ", number=" + number
				+ ", numArea=" + numArea + "]";
	}
}
