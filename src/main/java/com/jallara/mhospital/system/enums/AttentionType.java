package com.jallara.mhospital.system.enums;

public enum AttentionType {
    // 医院
    HOSPITAL,
    // 科室
    DEPARTMENT,
    // 医生
    DOCTOR;
}
