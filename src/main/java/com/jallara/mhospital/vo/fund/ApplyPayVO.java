/*
 * Carries three strings for a payment application: partner sign, trade number and pay platform.
 * The snake_case field names carry into the accessor names, such as getPartner_sign and
 * getTrade_no, so code that maps properties by name sees those spellings.
 */
package com.jallara.mhospital.vo.fund;

public class ApplyPayVO {
	
	/**
	 * 商户app标识 第三方支付完成后返回
	 */
	private String partner_sign;
	/**
	 * 第三方支付支付申请单号
	 */
	private String trade_no;
	/**
	 * 支付平台
	 */
	private String pay_platform;

	public String getPartner_sign() {
		return partner_sign;
	}

	public void setPartner_sign(String partner_sign) {
		this.partner_sign = partner_sign;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getPay_platform() {
		return pay_platform;
	}

	public void setPay_platform(String pay_platform) {
		this.pay_platform = pay_platform;
	}



}
