/*
 * Five kinds of trading party, plain constants with no labels.
 */
package com.jallara.mhospital.system.enums;

/**
 * 交易方类型
 *
 */
public enum TradeType {
    HOSPITAL, SERVICE_PLATFORM, DISTRICT_HEALTH_BUREAU, HEALTH_SERVICE_CENTER, COMMUNITY_SERVICE_STATION;
}
