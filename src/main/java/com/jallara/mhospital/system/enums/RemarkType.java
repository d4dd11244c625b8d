/*
 * Three remark categories, plain constants without labels or methods.
 */
package com.jallara.mhospital.system.enums;

public enum RemarkType {
    YUYUE,ORDER,GUAHAO;

}
