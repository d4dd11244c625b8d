/*
 * A doctor's profile with title, department, speciality, introduction, location and picture, all
 * read-only through getters.
 */
package com.jallara.mhospital.vo.dept;

public class DoctorVO {

	private long id;
	private String name;
	private String title;
	private long hospitalId;
	private String deptName;
	private String speciality;
	private String introduction;
	private String location;
	private String picName;
	/**
	 * Kept as text, so comparing it with another date means parsing it first.
	 */
	private String picUpdateTime;// yyyy-MM-dd

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public long getHospitalId() {
		return hospitalId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLocation() {
		return location;
	}

	public String getPicName() {
		return picName;
	}

	public String getPicUpdateTime() {
		return picUpdateTime;
	}
}
