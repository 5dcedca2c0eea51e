/*
 * Untitled dialog whose content is a single indeterminate ProgressBar, centred with 20 dp padding.
 * Tapping outside it does not close it.
 */
package com.valrevan.ebao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框：转圈
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message) {
		super(context);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		setContentView(layout);
		// Only outside taps are blocked; cancelability is not changed here, so back still cancels.
		setCanceledOnTouchOutside(false);
	}
}
