/*
 * Sex values, each built with a Chinese label that getChineseStr returns; OTHERS carries the
 * unknown label.
 */
package com.jallara.mhospital.system.enums;

public enum SexType {
    MALE("男"),
    FEMALE("女"),
    OTHERS("未知");


    String chineseStr;

    SexType(String chineseStr) {
        this.chineseStr = chineseStr;
    }

    public String getChineseStr() {
        return chineseStr;
    }
}
