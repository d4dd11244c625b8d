/*
 * Ten constants: WOMAN and MAN, then a MAN and WOMAN pair for each numbered range.
 */
package com.jallara.mhospital.system.enums;

/**
 * 症状部位
 * 
 */
public enum SyspPartType {
	WOMAN, MAN, ZERO_TWO_MAN, ZERO_TWO_WOMAN, THREE_SIX_MAN, THREE_SIX_WOMAN, SEVEN_TWELVE_MAN, SEVEN_TWELVE_WOMAN, THIRTEEN_SEVENTEEN_MAN, THIRTEEN_SEVENTEEN_WOMAN;

}
