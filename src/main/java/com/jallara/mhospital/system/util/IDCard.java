/*
 * Checks a Chinese resident ID number and returns the first problem found as a message, or "" when
 * valid. Checks run in this order: length, digits, birth date, province code, then, for 18-digit
 * numbers only, the check character.
 */
package com.jallara.mhospital.system.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 居民身份证号码校验（15位或18位）
 */
public class IDCard {

	// 省级行政区划代码（号码前两位）
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");

	// 18位号码前17位的加权因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	// 加权和除以11的余数对应的校验码
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 号码有效时返回""，否则返回错误信息
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// In an 18-digit number only the first 17 characters must be digits; a 15-digit number
		// must be all digits.
		String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}
		if (idCard.length() == 18 && !idCard.substring(17).matches("[0-9Xx]")) {
			return "身份证18位号码最后一位应为数字或X";
		}

		// 15-digit numbers hold a six-digit yymmdd birth date read as 19yy, so characters "850312"
		// give 19850312.
		String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
		int year = Integer.parseInt(birth.substring(0, 4));
		int month = Integer.parseInt(birth.substring(4, 6));
		int day = Integer.parseInt(birth.substring(6, 8));
		if (month < 1 || month > 12) {
			return "身份证月份无效";
		}
		Calendar date = Calendar.getInstance();
		// Setting day 1 first lets getActualMaximum give that month's length, e.g. 28 for February
		// 1999 and 29 for February 2000.
		date.clear();
		date.set(year, month - 1, 1);
		if (day < 1 || day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "身份证日期无效";
		}
		date.set(Calendar.DAY_OF_MONTH, day);
		// Years before 1900 and birth dates later than now are rejected.
		if (year < 1900 || date.after(Calendar.getInstance())) {
			return "身份证生日不在有效范围";
		}

		if (!AREA_CODES.contains(idCard.substring(0, 2))) {
			return "身份证地区编码错误";
		}

		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted sum mod 11 indexes CHECK_CODES: remainder 0 gives '1', 2 gives 'X', 10
			// gives '2'.
			char check = CHECK_CODES.charAt(sum % 11);
			// A lowercase x is accepted as X.
			if (Character.toUpperCase(idCard.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
