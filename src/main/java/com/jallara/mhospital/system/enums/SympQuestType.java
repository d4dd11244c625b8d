package com.jallara.mhospital.system.enums;

/**
 * 症状描述引导问题类型
 * 
 */
public enum SympQuestType {
	/**
	 * Ordinals follow declaration order: SINGLE 0, MULTIPLE 1, NOTHING 2.
	 */
	SINGLE,// 单选
	MULTIPLE,// 多选
	NOTHING// 无
}
