/*
 * Three constants describing a hospital's visit-card configuration, with no behavior of their own.
 */
package com.jallara.mhospital.system.enums;

/**
 * 医院就诊卡的配置信息
 *
 */
public enum HospitalCardConfig {
	ONLY_PINGTAI,ONLY_YUANNEI,PINGTAI_OR_YUANNEI
}
