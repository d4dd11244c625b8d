/*
 * An item code paired with its item name, both read-only strings.
 */
package com.jallara.mhospital.vo.report;

public class CheckoutReportItemVO {

	private String itemCd;
	private String itemName;

	public String getItemCd() {
		return itemCd;
	}

	public String getItemName() {
		return itemName;
	}
}
