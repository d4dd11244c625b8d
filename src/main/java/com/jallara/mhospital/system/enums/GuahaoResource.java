/*
 * Registration channels, each with a Chinese display label returned by getChineseStr.
 */
package com.jallara.mhospital.system.enums;

/**
 * 挂号通道
 *
 */
public enum GuahaoResource {
	ZHP,WEIXIN;
    public String getChineseStr(){
    	String value="";
    	switch (this) {
		case ZHP:
			value="平台app";
			break;
		case WEIXIN:
			value="微信";
			break;

		default:
			break;
		}
        return value;
    }
}
