/*
 * Serializable record of whether a single number is available, tied to a schedule by its numeric
 * ID and carrying two string keys.
 */
package com.jallara.mhospital.vo.schedule;

import java.io.Serializable;

public class ScheduleNoDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to false, so a new detail counts as unavailable until setAvaliable(true).
	 */
	private boolean isAvaliable;
	
	private String no;
	
	private long scheduleId;
	
	private String numHashKey;
	
	private String noHashKey;

	/**
	 * The only constructor, so a scheduleId must be given at creation; no, numHashKey and
	 * noHashKey start as null.
	 */
	public ScheduleNoDetail(long scheduleId) {
		super();
		this.scheduleId = scheduleId;
	}

	public boolean isAvaliable() {
		return isAvaliable;
	}

	public void setAvaliable(boolean isAvaliable) {
		this.isAvaliable = isAvaliable;
	}
	

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getNumHashKey() {
		return numHashKey;
	}

	public void setNumHashKey(String numHashKey) {
		this.numHashKey = numHashKey;
	}

	public String getNoHashKey() {
		return noHashKey;
	}

	public void setNoHashKey(String noHashKey) {
		this.noHashKey = noHashKey;
	}
	
}
