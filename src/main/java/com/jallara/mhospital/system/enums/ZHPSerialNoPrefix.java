/*
 * Maps six constants to string codes of one or two letters, fixed at declaration and read through
 * getValue.
 */
package com.jallara.mhospital.system.enums;

public enum ZHPSerialNoPrefix {
	PREFIX_GUAHAO("G"), 	
	PREFIX_YUYUE("Y"), 	
	PREFIX_CHARGE("C"), 	
	PREFIX_FUND("F"), 	
	PREFIX_REFUND("RF"),
	PREFIX_HISREQUEST("HR");
	
	private String value;
	public String getValue() {
		return value;
	} 
	
	private ZHPSerialNoPrefix(String value) {
		this.value = value;
	}
}
