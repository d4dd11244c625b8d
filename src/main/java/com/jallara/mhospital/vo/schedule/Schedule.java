/*
 * Holds one doctor visit plan entry from the HIS: a weekday and time segment, the slot count,
 * number area, expert type, price and plan ID, the calendar date, a stop flag, and the list of
 * ScheduleNo slots under it. Each ScheduleNo can point back to its Schedule through its own
 * schedule field, so the two types form a parent and child pair. The class only stores values set
 * from outside, except for how the slot list is read and cleared.
 */
package com.jallara.mhospital.vo.schedule;

import com.jallara.mhospital.system.enums.ExpertType;
import com.jallara.mhospital.system.enums.TimeSegEnum;
import com.jallara.mhospital.vo.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 排班信息 对应His的doctorVisitPlan
 */
public class Schedule extends BaseEntity {

	/**
	 * Java serialization checks this fixed version ID, so changing it makes earlier serialized
	 * forms of this class unreadable.
	 */
	private static final long serialVersionUID = -1L;

	// 排班信息基础数据 对应doctorVisitPlanBase得到后再取出字表明细
	private ScheduleBase scheduleBase;

	// 哪天的排班 周几 0到6代表周日到周六 取自his的DoctorvisitPlanBase
	private int dayOfWeek;

	// 时间段 0上午 1下午
	private TimeSegEnum time;

	// 号源数量 取自doctorVisitPlanDetail中的Num
	private Integer num;

	// 号源分区 取自doctorVisitPlanDetail中的NumArea
	private String numArea;

	// 专家类型 取自doctorVisitPlanDetail中的expertType
	// 查询详情的时候可以拼前缀 专家义诊（6）/专家（1）/副高
	// （2）/主任（3）/普通/急诊号
	private ExpertType expertType;

	// 排班价格 取自 doctorVisitPlanDetail中的price
	private Double price;

	// 排班计划 ID
	private String hisPlanID;

	private Date scheduleDate; // 日期

	/**
	 * As a primitive this starts false, so a new Schedule counts as running until
	 * setRestFlag(true) is called.
	 */
	private boolean restFlag; // true停诊
	
	/**
	 * Stays null until setNoList is called; the two methods below are written to cope with that.
	 */
	private List<ScheduleNo> noList;

	public ScheduleBase getScheduleBase() {
		return scheduleBase;
	}

	public void setScheduleBase(ScheduleBase scheduleBase) {
		this.scheduleBase = scheduleBase;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public TimeSegEnum getTime() {
		return time;
	}

	public void setTime(TimeSegEnum time) {
		this.time = time;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getNumArea() {
		return numArea;
	}

	public void setNumArea(String numArea) {
		this.numArea = numArea;
	}

	public ExpertType getExpertType() {
		return expertType;
	}

	public void setExpertType(ExpertType expertType) {
		this.expertType = expertType;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getHisPlanID() {
		return hisPlanID;
	}

	public void setHisPlanID(String hisPlanID) {
		this.hisPlanID = hisPlanID;
	}

	public Date getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(Date scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public boolean isRestFlag() {
		return restFlag;
	}

	public void setRestFlag(boolean restFlag) {
		this.restFlag = restFlag;
	}

	/**
	 * When the field is null this returns a new empty list that is not stored, so anything added
	 * to it is lost; call setNoList first if slots must be kept.
	 */
	public List<ScheduleNo> getNoList() {
		return noList==null? new ArrayList<ScheduleNo>():noList;
	}

	public void setNoList(List<ScheduleNo> noList) {
		this.noList = noList;
	}

	/**
	 * Empties the stored list in place rather than replacing it, so a reference got earlier from
	 * getNoList also sees it empty; does nothing while the list is null.
	 */
	public void clearNoList() {
		if (noList != null) {
			noList.clear();
		}
	}
}
