/*
 * Thin helpers: a short toast through UIUtils, and an AlertDialog builder with the title already
 * set, which callers finish and show themselves.
 */
package com.jl.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogCreater {

	public static void showToast(Context context, String text) {
		UIUtils.showToast(context, text);
	}

	public static AlertDialog.Builder createDialogBuilder(Context context, String title) {
		return new AlertDialog.Builder(context).setTitle(title);
	}
}
