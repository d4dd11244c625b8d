/*
 * Holds two strings, possibleBlood and impossibleBlood, as plain properties; both start null, and
 * no format or content check is made on either one.
 */
package com.jallara.mhospital.vo.cms;

public class BabyBloodVO {

    private String possibleBlood;
    private String impossibleBlood;
    
    
    public String getImpossibleBlood() {
        return impossibleBlood;
    }
    public void setImpossibleBlood(String impossibleBlood) {
        this.impossibleBlood = impossibleBlood;
    }
    public String getPossibleBlood() {
        return possibleBlood;
    }
    public void setPossibleBlood(String possibleBlood) {
        this.possibleBlood = possibleBlood;
    }

    
}
