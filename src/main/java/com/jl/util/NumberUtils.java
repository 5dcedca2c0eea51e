/*
 * Formats numeric text to two decimals with half-up rounding.
 */
package com.jl.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

	/**
	 * 保留两位小数；空或非数字原样返回（null 返回 ""）
	 */
	public static String keep2decimal(String num) {
		if (num == null) {
			return "";
		}
		try {
			// e.g. " 1.005 " becomes "1.01" and "3" becomes "3.00"; toPlainString keeps very large
			// or tiny values out of exponent notation.
			return new BigDecimal(num.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return num;
		}
	}

	public static String keep2decimal(double num) {
		// Goes through String.valueOf, so the double's shortest decimal text is what gets rounded,
		// e.g. 2.675 becomes "2.68".
		return keep2decimal(String.valueOf(num));
	}
}
