/*
 * Hospital grades, each mapped by getChineseStr to a Chinese label.
 */
package com.jallara.mhospital.system.enums;

public enum HospitalLevel {
    COMMUNITY_HEALTH_CENTER,SECOND_CLASS_HOSPITAL,FIRST_CLASS_HOSPITAL;
    public String getChineseStr(){
    	// A constant without a case keeps this unknown label; all three current constants have
    	// one.
    	String value="未知";
    	switch(this){
    	case COMMUNITY_HEALTH_CENTER:
    		value="社区卫生服务中心";
    		break;
    	case SECOND_CLASS_HOSPITAL:
    		value="二级医院";
    		break;
    	case FIRST_CLASS_HOSPITAL:
    		value="三级医院";
    		break;
    	}
    	return value;
    }
}
