/*
 * A timeline string paired with an int left count, both read-only.
 */
package com.jallara.mhospital.vo.schedule;

public class ScheduleTimeVO {

	private String timeline;
	private int leftNum;

	public String getTimeline() {
		return timeline;
	}

	public int getLeftNum() {
		return leftNum;
	}
}
