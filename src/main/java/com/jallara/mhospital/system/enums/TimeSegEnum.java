/*
 * Day segments with Chinese labels and a two-way integer flag mapping.
 */
package com.jallara.mhospital.system.enums;

/**
 * 时间段枚举
 *
 */
public enum TimeSegEnum {
	MORNING,AFTERNOON,EVENING;
    public String getChineseStr(){
    	String value="";
    	switch (this) {
		case MORNING:
			value="上午";
			break;
		case AFTERNOON:
			value="下午";
			break;
		case EVENING:
			value="夜间";
			break;
		default:
			break;
		}
    	return value;
    }
    public static TimeSegEnum getTimeSeg(int flag){
    	// Only 1 and 2 are checked; any other flag, such as 0 or 3, gives EVENING.
    	return flag==1?MORNING:((flag==2)?AFTERNOON:EVENING);
    }
    public int getTimeFlag(){
    	// EVENING gives 0, so getTimeSeg(getTimeFlag()) returns the same segment for all three.
    	return  MORNING==this?1:(AFTERNOON==this?2:0);
    }
}
