/*
 * Carries one symptom record as an id, a name, a description, a SymptomLevel value and a parent
 * id. The accessors keep the field spelling syspmtom, so getSyspmtomName and getSyspmtomLevel must
 * change together with any field rename.
 */
package com.jallara.mhospital.vo.cms.controller;

import com.jallara.mhospital.system.enums.SymptomLevel;

public class SymptomsVO {
	
	private long id;
	
	private String syspmtomName;
	
	private String description;
	
	private SymptomLevel syspmtomLevel;
	
	/**
	 * This is a primitive long, so a record whose parent was never set reports 0, and nothing here
	 * tells that apart from a real parent id of 0.
	 */
	private long parentId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSyspmtomName() {
		return syspmtomName;
	}

	public void setSyspmtomName(String syspmtomName) {
		this.syspmtomName = syspmtomName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public SymptomLevel getSyspmtomLevel() {
		return syspmtomLevel;
	}

	public void setSyspmtomLevel(SymptomLevel syspmtomLevel) {
		this.syspmtomLevel = syspmtomLevel;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
}
