/*
 * Turns an amount string into a colored SpannableString. The sign of the parsed value chooses the
 * positive or negative text and color, and by default the minus sign is dropped from negatives.
 * One pair of overloads formats string-resource templates with the number; the other takes
 * ready-made texts.
 */
package com.valrevan.ebao.util;

import android.content.Context;
import android.text.SpannableString;

import com.jl.util.NumberUtils;

/**
 * 金额工具类
 */

public final class CostUtils {
	/**
	 * 正数则用positiveString显示<br>
	 * 负数则过滤掉负号后用negativeSting显示
	 */
	public static SpannableString filterNegative(Context context, String numStr, int positiveString, int negativeSting, int positiveColor, int negativeColor) {
		return filterNegative(context, numStr, positiveString, negativeSting, positiveColor, negativeColor, true);
	}

	/**
	 * 正数则用positiveString显示<br>
	 * 负数则过滤掉负号后用negativeSting显示<br>
	 * 如果<code>isFilter</code>为false,保留正负号,即:实际传入的是多少,就显示成多少
	 */
	public static SpannableString filterNegative(Context context, String numStr, int positiveString, int negativeSting, int positiveColor, int negativeColor, boolean isFilter) {
			// A null or unparseable numStr leaves num at 0, so it is shown with the positive
			// template and color.
			double num = 0.0;
			try {
				num = Double.parseDouble(numStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The display text is formatted by NumberUtils.keep2decimal from the original string,
			// sign included.
			numStr = NumberUtils.keep2decimal(numStr);
			if (num >= 0) {
				return SpannableUtils.getHighString(context.getString(positiveString, numStr), numStr, positiveColor);
			} else {
				if (isFilter) {//正负号过滤掉才会处理
					// With "-12.5" and isFilter true, num is -12.5 and the text is rebuilt from
					// 12.5, so the negative template shows no minus sign.
					numStr = NumberUtils.keep2decimal(Math.abs(num));
				}
				return SpannableUtils.getHighString(context.getString(negativeSting, numStr), numStr, negativeColor);
			}
	}

	public static SpannableString filterNegative(String numStr, String positiveString, String negativeSting, int positiveColor, int negativeColor) {
		return filterNegative(numStr, positiveString, negativeSting, positiveColor, negativeColor, true);
	}

	public static SpannableString filterNegative(String numStr, String positiveString, String negativeSting, int positiveColor, int negativeColor, boolean isFilter) {
			double num = 0.0;
			try {
				num = Double.parseDouble(numStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			numStr = NumberUtils.keep2decimal(numStr);
			if (num >= 0) {
				// Here the given texts are used as they are, and numStr is passed only as the part
				// for getHighString to color.
				return SpannableUtils.getHighString(positiveString, numStr, positiveColor);
			} else {
				if (isFilter) {//正负号过滤掉才会处理
					numStr = NumberUtils.keep2decimal(Math.abs(num));
				}
				return SpannableUtils.getHighString(negativeSting, numStr, negativeColor);
			}
	}

}
