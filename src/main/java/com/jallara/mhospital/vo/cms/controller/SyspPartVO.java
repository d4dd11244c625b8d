/*
 * A read-only record of an id with a code, a name and a type string for one part.
 */
package com.jallara.mhospital.vo.cms.controller;

public class SyspPartVO {

	private long id;
	private String partCode;
	private String partName;
	private String partType;

	public long getId() {
		return id;
	}

	public String getPartCode() {
		return partCode;
	}

	public String getPartName() {
		return partName;
	}

	public String getPartType() {
		return partType;
	}
}
