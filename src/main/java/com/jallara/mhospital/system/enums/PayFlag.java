/*
 * Three payment states (not required, awaiting payment, paid), each given a Chinese label by
 * getChineseStr.
 */
package com.jallara.mhospital.system.enums;

/**
 * 支付选项
 */
public enum PayFlag {
    PAY_NO,PAY_WAIT, PAYED;
    public String getChineseStr(){
    	String value="";
    	switch (this) {
		case PAY_NO:
			value="不需要付费";
			break;
		case PAY_WAIT:
			value="等待付费";
			break;
		case PAYED:
			value="已经付费";
			break;

		default:
			break;
		}
    	return value;
    }
  
}
