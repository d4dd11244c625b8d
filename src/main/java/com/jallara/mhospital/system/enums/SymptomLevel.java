/*
 * Three symptom grades with no labels; their ordinals follow declaration order, with COMMON first.
 */
package com.jallara.mhospital.system.enums;

/**
 * 症状等级
 * 
 */
public enum SymptomLevel {
	COMMON, MODERATE, SERIOUS
}
