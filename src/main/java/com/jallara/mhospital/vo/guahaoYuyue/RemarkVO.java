/*
 * One timeline entry: a TimelineEvent type, a message and the Date it happened, all read-only.
 */
package com.jallara.mhospital.vo.guahaoYuyue;

import com.jallara.mhospital.system.enums.TimelineEvent;

import java.util.Date;

public class RemarkVO {

	private TimelineEvent type;
	private String message;
	private Date time;

	public TimelineEvent getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public Date getTime() {
		return time;
	}
}
