package com.jallara.mhospital.system.enums;

/**
 * 挂号分类
 */
public enum  RegisterType {
    REAL_TIME,       //实时挂号
    RESERVATION,     //预约挂号
    /**
     * The trailing comma after the last constant is legal Java.
     */
    OFF_LINE,
}
