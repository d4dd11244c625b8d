/*
 * Titles for doctors and nurses as constants. getChineseStr maps each title to a display string.
 * Two static factories build lists of the titles: one holds all titles in a fixed display order,
 * the other a three-title subset.
 */
package com.jallara.mhospital.system.enums;

import java.util.ArrayList;
import java.util.List;

public enum DoctorLevel {
    PROFESSIONAL_DOCTOR,
    RESIDENT,
    ATTENDING,
    ASSOCIATE_PROFESSOR,
    PROFESSOR,
    ACADEMICIAN,
    CHIEF_EXPERT,
    CLINIC_CHIEF_EXPERT,
    FAMOUS_EXPERT,
    JUNIOR_NURSE,
    SENIOR_NURSE,
    SUPERVISOR_NURSE,
    SECOND_DIRECTOR_NURES,
    DIRECTOR_NURES;
    static List<DoctorLevel> list = null;

    /**
     * Each of the fourteen constants has its own case and a distinct literal, so "" is returned
     * only for a constant added later without a case.
     */
    public String getChineseStr() {
        String str = "";
        switch (this) {
            case PROFESSIONAL_DOCTOR:
                str = "\u6267\u4e1a\u533b\u751f";
                break;
            case RESIDENT:
                str = "\u5165\u9662\u533b\u751f";
                break;
            case ATTENDING:
                str = "\u4e3b\u6cbb\u533b\u751f";
                break;
            case ASSOCIATE_PROFESSOR:
                str = "\u526f\u4e3b\u4efb\u533b\u5e08";
                break;
            case PROFESSOR:
                str = "\u4e3b\u4efb\u533b\u5e08";
                break;
            case ACADEMICIAN:
                str = "\u9662\u58eb";
                break;
            case CHIEF_EXPERT:
                str = "\u9996\u5e2d\u533b\u5e08";
                break;
            case CLINIC_CHIEF_EXPERT:
                str = "\u4e34\u5e8a\u9996\u5e2d\u4e13\u5bb6";
                break;
            case FAMOUS_EXPERT:
                str = "\u8457\u540d\u4e13\u5bb6";
                break;
            case JUNIOR_NURSE:
                str = "\u521d\u7ea7\u62a4\u58eb";
                break;
            case SENIOR_NURSE:
                str = "\u521d\u7ea7\u62a4\u5e08";
                break;
            case SUPERVISOR_NURSE:
                str = "\u4e3b\u7ba1\u62a4\u5e08";
                break;
            case SECOND_DIRECTOR_NURES:
                str = "\u526f\u4e3b\u4efb\u62a4\u5e08";
                break;
            case DIRECTOR_NURES:
                str = "\u4e3b\u4efb\u62a4\u5e08";
                break;
        }
        return str;
    }

    /**
     * Builds a new list on each call, so callers may sort or edit it freely. It holds all fourteen
     * constants, but not in declaration order: ACADEMICIAN comes after FAMOUS_EXPERT instead of
     * after PROFESSOR. The result therefore differs from values() and from sorting by ordinal.
     */
    public static List<DoctorLevel> getDoctor(){
        List<DoctorLevel> list = new ArrayList<DoctorLevel>();
        list.add(PROFESSIONAL_DOCTOR);
        list.add(RESIDENT);
        list.add(ATTENDING);
        list.add(ASSOCIATE_PROFESSOR);
        list.add(PROFESSOR);
        list.add(CHIEF_EXPERT);
        list.add(CLINIC_CHIEF_EXPERT);
        list.add(FAMOUS_EXPERT);
        list.add(ACADEMICIAN);
        list.add(JUNIOR_NURSE);
        list.add(SENIOR_NURSE);
        list.add(SUPERVISOR_NURSE);
        list.add(SECOND_DIRECTOR_NURES);
        list.add(DIRECTOR_NURES);
        return list;
    }

    /**
     * A fresh three-element list on each call. Unlike getDoctor, it keeps declaration order, with
     * ACADEMICIAN placed right after PROFESSOR.
     */
    public static List<DoctorLevel> getProfessor(){
        List<DoctorLevel> list = new ArrayList<DoctorLevel>();
        list.add(ASSOCIATE_PROFESSOR);
        list.add(PROFESSOR);
        list.add(ACADEMICIAN);
        return list;
    }
}
