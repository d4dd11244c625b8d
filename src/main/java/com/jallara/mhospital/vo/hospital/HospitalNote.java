/*
 * Models one note linked to a Hospital, typed by a HospitalNoteType value and holding free text;
 * it extends BaseEntity.
 */
package com.jallara.mhospital.vo.hospital;

import com.jallara.mhospital.system.enums.HospitalNoteType;
import com.jallara.mhospital.vo.BaseEntity;

public class HospitalNote extends BaseEntity{
	
	private static final long serialVersionUID = 1L;

	/**
	 * This holds a reference to a whole Hospital object rather than an id. The setter stores the
	 * caller's object, so changes made to it elsewhere show through getHospital.
	 */
	private Hospital hospital;
	
	private HospitalNoteType hospitalNoteType;
	
	private String content;

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public HospitalNoteType getHospitalNoteType() {
		return hospitalNoteType;
	}

	public void setHospitalNoteType(HospitalNoteType hospitalNoteType) {
		this.hospitalNoteType = hospitalNoteType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
	
}
