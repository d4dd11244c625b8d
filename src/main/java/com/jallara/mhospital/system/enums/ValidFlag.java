/*
 * Enabled or disabled flag; getChineseStr falls back to an unknown label for any constant without
 * a case.
 */
package com.jallara.mhospital.system.enums;

public enum ValidFlag {
    ENABLE,DISABLE;
    public String getChineseStr(){
    	String value="未知";
    	switch (this) {
		case ENABLE:
			value="有效";
			break;
		case DISABLE:
			value="无效";
			break;
		default:
			break;
		}
    	return value;
    }
}
