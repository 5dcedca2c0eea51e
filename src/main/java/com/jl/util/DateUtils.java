/*
 * Compares two yyyy-MM-dd strings as calendar dates, returning -1, 0 or 1.
 */
package com.jl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 比较 yyyy-MM-dd 日期：date1 晚于 date2 返回 1，早于返回 -1，相同或无法解析返回 0
	 */
	public static int compareDate(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			// signum folds Date.compareTo into exactly -1, 0 or 1; the format is lenient by
			// default, so an out-of-range field such as month 13 rolls over instead of failing.
			return Integer.signum(d1.compareTo(d2));
		} catch (ParseException e) {
			return 0;
		}
	}
}
