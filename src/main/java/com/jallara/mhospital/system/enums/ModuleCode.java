/*
 * Codes for feature modules, each mapped by getChineseStr to a Chinese label.
 */
package com.jallara.mhospital.system.enums;

public enum ModuleCode {
    REG_APPLY,
    TREATMENT_GUIDE,
    FEATURED_DEPARTMENT,
    FAMOUS_DOCTOR_MUSEUM,
    CHECK_REPORT,
    INSPECT_REPORT,
    SATISFACTION_SURVEY,
    NEWS_ANNOUNCEMENT;

    public String getChineseStr() {
        // A constant without a case gets an empty string, not an unknown label; all eight
        // constants currently have one.
        String value = "";
        switch (this) {
            case REG_APPLY:
                value = "预约挂号";
                break;
            case TREATMENT_GUIDE:
                value = "就医指南";
                break;
            case FEATURED_DEPARTMENT:
                value = "特色科室";
                break;
            case FAMOUS_DOCTOR_MUSEUM:
                value = "名医馆";
                break;
            // CHECK_REPORT and INSPECT_REPORT are distinct modules with distinct labels, so they
            // must keep separate cases.
            case CHECK_REPORT:
                value = "检查报告";
                break;
            case INSPECT_REPORT:
                value = "检验报告";
                break;
            case SATISFACTION_SURVEY:
                value = "满意度调查";
                break;
            case NEWS_ANNOUNCEMENT:
                value = "信息公告";
                break;
            default:
                break;
        }
        return value;
    }
   
}
