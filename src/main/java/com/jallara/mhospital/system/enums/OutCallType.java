/*
 * Mirrors the ExpertType constants except ALL, and carries no label or mapping of its own.
 */
package com.jallara.mhospital.system.enums;

/**
 * 预约转挂号类型
 *
 */
public enum OutCallType {
    SPECIAL_NEED,ADVANCED, COMMON, DEPT_COMMON,DEPT_SPECIALIST;
}
