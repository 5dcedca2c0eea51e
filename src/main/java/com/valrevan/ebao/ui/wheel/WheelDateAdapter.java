/*
 * Supplies wheel items from a fixed String array. Each row is built as a centered 20sp black
 * TextView, 40dp tall, and a recycled view only has its text rebound.
 */
package com.valrevan.ebao.ui.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 适配器数字的滚轮 */
public class WheelDateAdapter extends AbstractWheelAdapter{

	private Context context;
	private String[] info;

	public WheelDateAdapter(Context context, String[] info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public int getItemsCount() {
		return info.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView textView;
		// A non-null convertView is cast straight to TextView, so recycled views must have come
		// from this adapter; styling is applied only when a view is created.
		if(convertView!=null){
			textView = (TextView) convertView;
		}else{
			textView = new TextView(context);
			textView.setTextSize(20);
			textView.setTextColor(context.getResources().getColor(android.R.color.black));
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(40)));
		}
		textView.setText(info[index]);
		return textView;
	}

	public int dip2px(float dpValue) {
		// Rounds to the nearest pixel: 40dp at density 1.5 gives 60 + 0.5, truncated to 60.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
