/*
 * A patient with name, sex, birthday, identity paper, mobile and the medical cards held. There are
 * no setters, so nothing in this class changes a patient once it is filled.
 */
package com.jallara.mhospital.vo.account;

import com.jallara.mhospital.system.enums.SexType;

import java.util.List;

public class PatientVO {

	private long id;
	private String name;
	private SexType sex;
	/**
	 * Kept as text, not a Date, so its format is whatever the sender used.
	 */
	private String birthday;
	private String paperType;// 证件类型的中文名称，如PaperType.getPaperTypeName()
	private String paperNo;
	private String mobile;
	private List<MedicalCardVO> medicalCards;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public SexType getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPaperType() {
		return paperType;
	}

	public String getPaperNo() {
		return paperNo;
	}

	public String getMobile() {
		return mobile;
	}

	public List<MedicalCardVO> getMedicalCards() {
		return medicalCards;
	}
}
