package com.valrevan.ebao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * Builds SpannableStrings over the given text, each as a new object. One method colours the first
 * occurrence of a substring, one puts an icon before the text, and one makes the first occurrence
 * of a substring clickable.
 */
public class SpannableUtils {

	/**
	 * text 中第一次出现的 highText 用 color 显示
	 */
	public static SpannableString getHighString(String text, String highText, int color) {
		SpannableString ss = new SpannableString(text);
		int start = text.indexOf(highText);
		// If highText does not occur, the text is returned with no colour span.
		if (start >= 0) {
			ss.setSpan(new ForegroundColorSpan(color), start, start + highText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * text 前加一个图标
	 */
	public static SpannableString getString(Context context, String text, int drawableId) {
		// Two leading spaces: the image span replaces the first character (0 to 1), and the second
		// space separates the icon from the text.
		SpannableString ss = new SpannableString("  " + text);
		Drawable drawable = context.getResources().getDrawable(drawableId);
		// The icon is 16 dp square, which is 32 px at density 2.
		int size = (int) (16 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * text 中第一次出现的 linkText 可点击
	 */
	public static SpannableString getLinkString(Context context, String text, String linkText, ClickableSpan span) {
		SpannableString ss = new SpannableString(text);
		int start = text.indexOf(linkText);
		// The span covers the first match only. For it to react to clicks, the TextView needs a
		// link movement method, which is not set here.
		ss.setSpan(span, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
