/*
 * Carries one disease record as an id, a name, two text fields (represent and resume), a
 * department name and an integer match degree, with plain accessors and no validation.
 */
package com.jallara.mhospital.vo.cms.controller;

public class DiseaseVO {

	private long id;

	private String name;

	private String represent;

	private String deptName;

	/**
	 * This is a primitive int, so an unset degree reads as 0 rather than null, and no range is
	 * enforced when it is set.
	 */
	private int matchDegree;

	private String resume;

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
	
	public int getMatchDegree() {
		return matchDegree;
	}

	public void setMatchDegree(int matchDegree) {
		this.matchDegree = matchDegree;
	}

	public String getRepresent() {
		return represent;
	}

	public void setRepresent(String represent) {
		this.represent = represent;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

}
