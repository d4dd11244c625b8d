/*
 * Three-state outcome: initial, succeeded or failed.
 */
package com.jallara.mhospital.system.enums;

public enum ExchangeStatus {
    INIT,
    SUCCESS,
    FAIL;
}
