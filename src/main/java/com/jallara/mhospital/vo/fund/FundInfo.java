/*
 * Payment details for one order: a serial number, a partner sign, a payment platform URL and a
 * countdown, all read-only.
 */
package com.jallara.mhospital.vo.fund;

public class FundInfo {

	private long id;
	private long orderId;
	private int type;
	private String fmSerialNo;
	private String partnerSign;
	private String payPlatformUrl;
	/**
	 * Held as a string, so a caller must parse it and handle both "-1" and empty before counting
	 * down.
	 */
	private String seconds;// 支付倒计时，"-1"或空为无

	public long getId() {
		return id;
	}

	public long getOrderId() {
		return orderId;
	}

	public int getType() {
		return type;
	}

	public String getFmSerialNo() {
		return fmSerialNo;
	}

	public String getPartnerSign() {
		return partnerSign;
	}

	public String getPayPlatformUrl() {
		return payPlatformUrl;
	}

	public String getSeconds() {
		return seconds;
	}
}
