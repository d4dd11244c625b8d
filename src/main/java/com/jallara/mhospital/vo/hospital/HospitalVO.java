/*
 * A hospital's id, name, address, picture name and picture time. Id and name have setters, so a
 * HospitalVO can be built by hand from those two, as the tests' chooseHospital does.
 */
package com.jallara.mhospital.vo.hospital;

import java.util.Date;

public class HospitalVO {

	private long id;
	private String name;
	private String addressDetail;
	private String picName;
	private Date picTime;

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

	public String getAddressDetail() {
		return addressDetail;
	}

	public String getPicName() {
		return picName;
	}

	public Date getPicTime() {
		return picTime;
	}
}
