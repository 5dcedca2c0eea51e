/*
 * Format checks for 11-digit numbers starting with 1, digit-only strings, and 18-character ID
 * numbers with a weighted check character.
 */
package com.jl.util;

public class ValidateUtils {

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK_CODES = "10X98765432";

	public static boolean isMobile(String mobile) {
		return mobile.matches("^1\\d{10}$");
	}

	public static boolean IsNumber(String str) {
		return str.matches("^\\d+$");
	}

	/**
	 * 18 位身份证：前 17 位数字，末位为按权重计算的校验码
	 */
	public static boolean checkIdCard(String idCard) {
		if (!idCard.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted digit sum mod 11 indexes ID_CHECK_CODES, e.g. a remainder of 2 requires
		// 'X'; a lowercase x is accepted through toUpperCase.
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}
}
