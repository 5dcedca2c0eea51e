package com.jl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class DialogCreater {

	public static void showToast(Context context, String text) {
		UIUtils.showToast(context, text);
	}

	public static AlertDialog.Builder createDialogBuilder(Context context, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		return builder;
	}
}
