/*
 * A town with an int id and a name plus a boolean province flag; all three have setters.
 */
package com.jallara.mhospital.vo.location;

public class TownVo {

	private int id;
	private String name;
	private boolean province;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isProvince() {
		return province;
	}

	public void setProvince(boolean province) {
		this.province = province;
	}
}
