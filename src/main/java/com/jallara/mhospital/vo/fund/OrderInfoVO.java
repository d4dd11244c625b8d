/*
 * Bundles five strings for an order: the order string, subject, sign, description and fee. Each is
 * a plain property whose snake_case name carries into its accessors, such as getThird_pary_sign.
 */
package com.jallara.mhospital.vo.fund;

public class OrderInfoVO {
	
	/**
	 * 订单串
	 */
	private String order_info;
	/**
	 * 商品名称
	 */
	private String subject;
	/**
	 * app完成支付后，用它确认支付结果，并支出付款显示信息
	 */
	private String third_pary_sign;
	/**
	 * 商品描述
	 */
	private String trade_description;
	/**
	 * 支付金额
	 */
	private String trade_fee;
	
	public String getOrder_info() {
		return order_info;
	}
	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getThird_pary_sign() {
		return third_pary_sign;
	}
	public void setThird_pary_sign(String third_pary_sign) {
		this.third_pary_sign = third_pary_sign;
	}
	public String getTrade_description() {
		return trade_description;
	}
	public void setTrade_description(String trade_description) {
		this.trade_description = trade_description;
	}
	/**
	 * The amount is held as a String, so no numeric format, scale or sign is checked here; any
	 * parsing falls to the code that reads it.
	 */
	public String getTrade_fee() {
		return trade_fee;
	}
	public void setTrade_fee(String trade_fee) {
		this.trade_fee = trade_fee;
	}

}
