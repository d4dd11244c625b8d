/*
 * An account with its id, mobile and nickname and its patients, each patient holding its own
 * medical cards. Only the nickname and the patient list can be replaced after loading.
 */
package com.jallara.mhospital.vo.account;

import java.util.List;

public class AccountVO {

	private long id;
	private String mobile;
	private String nickName;
	/**
	 * Has no initializer, so it is null, not empty, until set.
	 */
	private List<PatientVO> patients;

	public long getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public List<PatientVO> getPatients() {
		return patients;
	}

	public void setPatients(List<PatientVO> patients) {
		this.patients = patients;
	}
}
