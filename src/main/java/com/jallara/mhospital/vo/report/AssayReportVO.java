/*
 * Holds one assay report as a long id plus string fields: card number, patient name, age,
 * department and doctor names, check item, dates, item name, note and advice number. It also holds
 * a list of AssayReportItemVO rows. Rows can be appended one at a time through addItem or replaced
 * as a whole through setItems. getItems returns the live list, so callers and this object share
 * the same list.
 */
package com.jallara.mhospital.vo.report;

import java.util.ArrayList;
import java.util.List;

public class AssayReportVO {
	private long id;
	private String cardNO;// 病历卡号
	private String patientName;// 患者姓名
	/**
	 * Age is kept as a String, so no numeric range is checked and any unit or format supplied by
	 * the caller is stored as given.
	 */
	private String userAge;// 年龄
	private String clinicDeptName;// 就诊科室
	private String checkDeptName;// 检查科室
	private String checkDoctorName;// 检查医生
	private String checkItem;// 检查部位
	/**
	 * Both dates are stored as strings, so nothing here checks, parses or normalizes their format,
	 * and comparing them as strings need not follow calendar order.
	 */
	private String reportDate;//报告日期
	private String checkDate;// 检查日期
	private String itemName;//项目名称
	private String reportNote;// 报告备注
	private String doctorAdviceNo;//医生医嘱号
	
	public String getDoctorAdviceNo() {
		return doctorAdviceNo;
	}

	public void setDoctorAdviceNo(String doctorAdviceNo) {
		this.doctorAdviceNo = doctorAdviceNo;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}


	public String getReportNote() {
		return reportNote;
	}


	public void setReportNote(String reportNote) {
		this.reportNote = reportNote;
	}


	/**
	 * The list starts as an empty ArrayList, so addItem works on a new object without calling
	 * setItems first.
	 */
	private List<AssayReportItemVO> items = new ArrayList<AssayReportItemVO>();


	/**
	 * Appends to whichever list is current. After setItems(null) this call throws
	 * NullPointerException, and after setItems with an unmodifiable list it throws
	 * UnsupportedOperationException.
	 */
	public void addItem(AssayReportItemVO item){
		items.add(item);
	}
	
	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getClinicDeptName() {
		return clinicDeptName;
	}
	
	public void setClinicDeptName(String clinicDeptName) {
		this.clinicDeptName = clinicDeptName;
	}
	
	public String getCheckDeptName() {
		return checkDeptName;
	}
	
	public void setCheckDeptName(String checkDeptName) {
		this.checkDeptName = checkDeptName;
	}
	
	public String getCheckDoctorName() {
		return checkDoctorName;
	}
	
	public void setCheckDoctorName(String checkDoctorName) {
		this.checkDoctorName = checkDoctorName;
	}
	
	public String getCheckItem() {
		return checkItem;
	}
	
	public void setCheckItem(String checkItem) {
		this.checkItem = checkItem;
	}
	
	public String getReportDate() {
		return reportDate;
	}
	
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	
	public List<AssayReportItemVO> getItems() {
		return items;
	}
	
	public void setItems(List<AssayReportItemVO> items) {
		this.items = items;
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getCardNO() {
		return cardNO;
	}
	
	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	
}
