/*
 * Confirmation states, each mapped to a fixed display string by getChineseStr.
 */
package com.jallara.mhospital.system.enums;

public enum ConfirmFlag {
    CONFIRM_NO,
    CONFIRM_WAIT,
    CONFIRMED;

    /**
     * Covers all three constants, so the initial "" is returned only if a new constant is added
     * without a case.
     */
    public String getChineseStr() {
        String str = "";
        switch (this) {
            case CONFIRM_NO:
                str = "\u4e0d\u9700\u8981\u786e\u8ba4";
                break;
            case CONFIRM_WAIT:
                str = "\u7b49\u5f85\u786e\u8ba4";
                break;
            case CONFIRMED:
                str = "\u5df2\u7ecf\u786e\u8ba4";
                break;
        }
        return str;
    }
}
