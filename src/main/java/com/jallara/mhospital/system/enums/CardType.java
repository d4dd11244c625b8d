/*
 * Three card kinds, each mapped to a display string.
 */
package com.jallara.mhospital.system.enums;

public enum CardType {
    YIBAO,
    YUANNEI,
    PINGTAI;

    /**
     * All three constants have cases, so a constant never gets the "" default.
     */
    public String getChineseStr() {
        String str = "";
        switch (this) {
            case YIBAO:
                str = "\u533b\u4fdd\u5361";
                break;
            case YUANNEI:
                str = "\u9662\u5185\u5361";
                break;
            case PINGTAI:
                str = "\u5e73\u53f0\u5361";
                break;
        }
        return str;
    }
}
