/*
 * Expert categories used in scheduling, with a Chinese display label and two mappings from an
 * integer schedule code to a category: one for expert schedules and one for department schedules.
 */
package com.jallara.mhospital.system.enums;

public enum ExpertType {
	ALL,
	SPECIAL_NEED, ADVANCED, COMMON, DEPT_COMMON,DEPT_SPECIALIST;
    public String getChineseStr(){
        // ALL and DEPT_COMMON have no check of their own, so they get the general-clinic label.
        if(SPECIAL_NEED.equals(this))return "特需专家";
        if(ADVANCED.equals(this))return "高级专家";
        if(COMMON.equals(this))return "一般专家";
        if(DEPT_SPECIALIST.equals(this)) return "专科门诊";
        return "普通门诊";
    }
    /**
     * 专家排班
     * @param intTye
     * @return
     */
    public static ExpertType getExpertScheduleTypeByIndex(int intTye){
    	ExpertType expertType;
    	// Codes 1, 2 and any unlisted value give COMMON; for example 3 gives SPECIAL_NEED and 7
    	// gives COMMON.
    	switch (intTye) {
		case 0:
			expertType=DEPT_COMMON;
			break;
		case 1:
			expertType=COMMON;
			break;
		case 2:
			expertType=COMMON;
			break;
		case 3:
			expertType=SPECIAL_NEED;
			break;
		case 4:
			expertType=DEPT_SPECIALIST;
			break;
		default:
			expertType=COMMON;
			break;
		}
    	return expertType;
    }
    /**
     * 科室排班
     * @param intTye
     * @return
     */
    public static ExpertType getDeptScheduleTypeByIndex(int intTye){
    	ExpertType expertType;
    	// Only code 4 yields DEPT_SPECIALIST; every other value, negatives included, gives
    	// DEPT_COMMON.
    	switch (intTye) {
		case 0:
			expertType=DEPT_COMMON;
			break;
		case 1:
			expertType=DEPT_COMMON;
			break;
		case 4:
			expertType=DEPT_SPECIALIST;
			break;
		default:
			expertType=DEPT_COMMON;
			break;
		}
    	return expertType;
    }
}
