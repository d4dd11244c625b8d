/*
 * Scopes for clearing schedules: all schedules, only common ones, or only expert ones.
 */
package com.jallara.mhospital.system.enums;

/**
 * 排班清除类型
 *
 */
public enum ScheduleCleanType {
	ALL,COMMON,EXPERT
}
