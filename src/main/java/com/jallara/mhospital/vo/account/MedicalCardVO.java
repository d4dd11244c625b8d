/*
 * A medical card of one patient at one hospital, with its type and number. Only the hospital name
 * can change after loading; the other fields have getters alone.
 */
package com.jallara.mhospital.vo.account;

import java.io.Serializable;

/**
 * Serializable because it is handed between screens in an Intent.
 */
public class MedicalCardVO implements Serializable {

	/**
	 * Fixed, so the serialized form is accepted on reading even if the class shape changes.
	 * Without it, Java derives the id from the class, and a mismatch makes deserialization fail.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long patientId;
	private String name;
	private long hospitalId;
	private String hospitalName;
	private String medicalCardType;// 中文名称，如CardType.getChineseStr()或"平台卡"
	private String medicalCardNo;

	public long getId() {
		return id;
	}

	public long getPatientId() {
		return patientId;
	}

	public String getName() {
		return name;
	}

	public long getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getMedicalCardType() {
		return medicalCardType;
	}

	public String getMedicalCardNo() {
		return medicalCardNo;
	}
}
