/*
 * Yes/no flag whose Chinese label is chosen by comparing with YES, then with NO.
 */
package com.jallara.mhospital.system.enums;

public enum YesNoType {
    YES,NO;
    public String getChineseStr(){
        return YES.equals(this)?"是":(NO.equals(this)?"否":"未知");
    }
}
