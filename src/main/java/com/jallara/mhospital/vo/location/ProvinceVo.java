/*
 * A province with an int id, a name and its list of TownVo. Every field has a setter, so the
 * structure can be assembled in code.
 */
package com.jallara.mhospital.vo.location;

import java.util.List;

public class ProvinceVo {

	private int id;
	private String name;
	private List<TownVo> towns;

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

	public List<TownVo> getTowns() {
		return towns;
	}

	public void setTowns(List<TownVo> towns) {
		this.towns = towns;
	}
}
