/*
 * One result line: item name, value and unit as text, with the reference range and a state mark.
 * The value stays text, so non-numeric results pass through unchanged.
 */
package com.jallara.mhospital.vo.report;

public class AssayReportItemVO {

	private String itemName;
	private String itemValue;
	private String unit;
	private String rangeAll;
	private String state;// "↑"偏高，"↓"偏低

	public String getItemName() {
		return itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public String getUnit() {
		return unit;
	}

	public String getRangeAll() {
		return rangeAll;
	}

	public String getState() {
		return state;
	}
}
