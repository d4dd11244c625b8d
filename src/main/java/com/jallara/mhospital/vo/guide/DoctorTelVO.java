/*
 * A department name paired with its phone number, both plain strings.
 */
package com.jallara.mhospital.vo.guide;

public class DoctorTelVO {

	private String hospitalDepartment;
	private String phoneNumber;

	public String getHospitalDepartment() {
		return hospitalDepartment;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
