/*
 * A record tying a patient, a mobile and a medical card to a hospital, a department and an expert
 * on a date and time segment. It also holds the price, the business, payment and confirmation
 * states, a payment countdown, a trade id, a text message and read and update markers. Id, type,
 * hospital name, mobile, price, status and pay status have setters, so a loaded record can be
 * changed in place; the rest are read-only.
 */
package com.jallara.mhospital.vo.guahaoYuyue;

import com.jallara.mhospital.system.enums.BussinessStatus;
import com.jallara.mhospital.system.enums.ConfirmFlag;
import com.jallara.mhospital.system.enums.PayFlag;
import com.jallara.mhospital.system.enums.TimeSegEnum;

public class GuahaoYuyueVO {

	private long id;
	/**
	 * The same id and int type pair that GuahaoYuyueRespVO carries.
	 */
	private int type;
	private long hospitalId;
	private String hospitalName;
	private long deptId;
	private String deptName;
	private long expertId;
	private String expertName;
	private String patientName;
	private String mobile;
	private String medicalCardType;
	private String medicalCardNo;
	/**
	 * The day is kept as text; the part of the day is a separate TimeSegEnum in regTime.
	 */
	private String regDate;
	private TimeSegEnum regTime;
	private String visitTime;
	private String position;
	/**
	 * Kept as text, so no rounding happens here; any arithmetic needs parsing first.
	 */
	private String price;
	private BussinessStatus status;
	/**
	 * Two PayFlag fields: payStatus has a setter, while confirmPayStatus is read-only.
	 */
	private PayFlag payStatus;
	private PayFlag confirmPayStatus;
	private ConfirmFlag confirmFlag;
	/**
	 * A primitive, so it reads false when never set.
	 */
	private boolean needVerify;
	private String seconds;// 支付倒计时，"-1"为无
	private String zhpTradeId;
	private String textMessage;
	/**
	 * A string rather than a boolean, so a check must compare the text and cope with null.
	 */
	private String isRead;// "YES"为已读
	/**
	 * Cutting to 16 characters drops only the colon and the seconds, keeping the date, hour and
	 * minute.
	 */
	private String updateTime;// yyyy-MM-dd HH:mm:ss，列表显示前16位

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public long getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public long getExpertId() {
		return expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMedicalCardType() {
		return medicalCardType;
	}

	public String getMedicalCardNo() {
		return medicalCardNo;
	}

	public String getRegDate() {
		return regDate;
	}

	public TimeSegEnum getRegTime() {
		return regTime;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public String getPosition() {
		return position;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public BussinessStatus getStatus() {
		return status;
	}

	/**
	 * Status can be changed in place, while confirmFlag and confirmPayStatus cannot.
	 */
	public void setStatus(BussinessStatus status) {
		this.status = status;
	}

	public PayFlag getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(PayFlag payStatus) {
		this.payStatus = payStatus;
	}

	public PayFlag getConfirmPayStatus() {
		return confirmPayStatus;
	}

	public ConfirmFlag getConfirmFlag() {
		return confirmFlag;
	}

	public boolean isNeedVerify() {
		return needVerify;
	}

	public String getSeconds() {
		return seconds;
	}

	public String getZhpTradeId() {
		return zhpTradeId;
	}

	public String getTextMessage() {
		return textMessage;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
