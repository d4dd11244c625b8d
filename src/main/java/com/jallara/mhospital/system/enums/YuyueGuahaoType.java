/*
 * Enumerates five outpatient registration categories, each holding the Chinese label that
 * getChineseStr returns.
 */
package com.jallara.mhospital.system.enums;

public enum YuyueGuahaoType {
	COMMON_DEPARTMENT("普通门诊"), SPECIAL_NEED_DEPARTMENT("专科专病门诊"), COMMON_EXPERT(
			"普通专家"), ADVANCED_EXPERT("高级专家"), SPECIAL_NEED_EXPERT("特需专家");
	private String chineseStr;

	YuyueGuahaoType(String chineseStr) {
		this.chineseStr = chineseStr;
	}

	public String getChineseStr() {
		return chineseStr;
	}
}
