/*
 * Carries a schedule in display form, with date, time and price already turned into strings, the
 * remaining number count and a list of ScheduleTimeVO entries. Unlike the other schedule classes
 * shown, it implements no Serializable and has no base class.
 */
package com.jallara.mhospital.vo.schedule;

import com.jallara.mhospital.system.enums.OutCallType;

import java.util.List;

public class ScheduleVO {

	/**
	 * Primitive long, so it reads 0 until setScheduleId is called.
	 */
	private long scheduleId;

	private String visitTime;

	/**
	 * Returned as stored, so getTimes gives null until setTimes is called, unlike
	 * Schedule.getNoList.
	 */
	private List<ScheduleTimeVO> times;

	// 注意日期为"MM月dd日"格式 比如06月12日
	private String regDate;

	// 比如12：00-12：30
	private String regTime;

	/**
	 * Kept as display text rather than a number, so callers format it before setting it.
	 */
	private String price;
	
	/**
	 * Defaults to 0 until set.
	 */
	private int leftNum;
	
	private String remark;

	private String weekDay;
	
	private OutCallType outCallType;

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public OutCallType getOutCallType() {
		return outCallType;
	}

	public void setOutCallType(OutCallType outCallType) {
		this.outCallType = outCallType;
	}

	public List<ScheduleTimeVO> getTimes() {
		return times;
	}

	public void setTimes(List<ScheduleTimeVO> times) {
		this.times = times;
	}
}
