/*
 * A department with its hospital, introduction, location, short pinyin and picture time.
 * Sub-departments nest in childList as the same type, so a tree of any depth fits; only id and
 * name have setters.
 */
package com.jallara.mhospital.vo.dept;

import java.util.Date;
import java.util.List;

public class DeptInfoVO {

	private long id;
	private String name;
	private long hospitalId;
	private String hospitalName;
	private String introduction;
	private String location;
	private String shortPinyin;
	private Date picTime;
	/**
	 * Has no initializer, so it is null until filled; check it for null before walking the tree.
	 */
	private List<DeptInfoVO> childList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLocation() {
		return location;
	}

	public String getShortPinyin() {
		return shortPinyin;
	}

	public Date getPicTime() {
		return picTime;
	}

	public List<DeptInfoVO> getChildList() {
		return childList;
	}
}
