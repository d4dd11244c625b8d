/*
 * Two-state on/off flag with a Chinese label for each state.
 */
package com.jallara.mhospital.system.enums;

public enum ModuleConfigStatus {
    ON,OFF;

    public String getChineseStr(){
    	String value="";
    	switch (this) {
		case ON:
			value="已开通";
			break;
		case OFF:
			value="未开通";
			break;
		default:
			break;
		}
    	return value;
    }
}
