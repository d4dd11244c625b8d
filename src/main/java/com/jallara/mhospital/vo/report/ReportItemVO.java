/*
 * One report in a list: its id and hospital id, item name, patient name, report date and a read
 * type. The date and the read type are kept as plain strings.
 */
package com.jallara.mhospital.vo.report;

public class ReportItemVO {

	private long id;
	private long hospitalId;
	private String itemName;
	private String patientName;
	private String reportDate;
	private String readType;

	public long getId() {
		return id;
	}

	public long getHospitalId() {
		return hospitalId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getReportDate() {
		return reportDate;
	}

	public String getReadType() {
		return readType;
	}
}
