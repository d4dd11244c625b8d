/*
 * Kinds of hospital notice text, each mapped to a Chinese title; the method is named
 * getChineseName, not getChineseStr as in the sibling enums.
 */
package com.jallara.mhospital.system.enums;

/**
 * 医院提示类型
 *
 */
public enum HospitalNoteType {
    GUAHAO,YUYUE,ABOUT_US, DISCLAIMER, HOSPITAL_INFO, USER_REG_PROTOCOL;

    public String getChineseName() {
        // Every constant has a case, so the unknown label comes back only for a constant with no
        // case.
        String value = "未知";
        switch (this) {
            case GUAHAO:
                value = "挂号须知";
                break;
            case YUYUE:
                value = "预约须知";
                break;
            case ABOUT_US:
                value = "关于我们";
                break;
            case DISCLAIMER:
                value = "免责声明";
                break;
            case HOSPITAL_INFO:
                value = "医院介绍";
                break;
            case USER_REG_PROTOCOL:
                value = "用户注册协议";
                break;
        }
        return value;
    }

}
