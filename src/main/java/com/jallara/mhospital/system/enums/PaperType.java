/*
 * Identity document types with Chinese labels, plus a lookup from Chinese document names to
 * constant-style name strings.
 */
package com.jallara.mhospital.system.enums;

import java.util.ArrayList;
import java.util.List;

public enum PaperType {
    IDENTITY_CARD("身份证");

    private String chineseStr;

    PaperType(String chineseStr){
        this.chineseStr = chineseStr;
    }

    public String getChineseStr(){
        return chineseStr;
    }

    /**
     * Returns a name string rather than a PaperType. Text matching none of the five cases gives
     * null, and a null argument makes the string switch throw NullPointerException.
     */
    public static String getPaperTypeName(String chineseStr){
        switch (chineseStr){
            case "无身份证" : {
                return "NON_IDENTITY_CARD";
            }
            case "身份证" : {
                return "IDENTITY_CARD";
            }
            case "护照" : {
                return "PASSPORT";
            }
            case "军官证" : {
                return "OFFICER_IDENTITY_CARD";
            }
            case "准生证" : {
                return "BIRTH_APPROVAL_CERTIFICATE";
            }
        }
        return null;
    }

    static List<PaperType> paperTypeList;

    /** 获取证件类型 */
    public static List<PaperType> getPaperType(){
        // A fresh list is built on each call, in declaration order, so callers can modify it
        // without affecting later calls.
        List<PaperType> paperTypeList=new ArrayList<>();
        for(PaperType paperType : values()){
            paperTypeList.add(paperType);
        }

        return paperTypeList;
    }

}
