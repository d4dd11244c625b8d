/*
 * An id paired with an integer type, both read-only.
 */
package com.jallara.mhospital.vo.guahaoYuyue;

public class GuahaoYuyueRespVO {

	private long id;
	private int type;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}
}
