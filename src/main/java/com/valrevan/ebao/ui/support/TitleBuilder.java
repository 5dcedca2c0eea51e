/*
 * Wraps a layout's title bar so callers configure it in one chained expression: each setter
 * updates one view and returns this. Text setters hide their view when given null or empty text,
 * image setters hide theirs for a resource id of 0 or less, and listener setters attach regardless
 * of visibility.
 */
package com.valrevan.ebao.ui.support;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;

/**
 * 标题栏 使用方法 setTitleText("测试标题").setLeftText("取消") .setRightText("选择")
 * .setLeftImgRes(resId).setRightImgRes(resId);
 * 
 */
public class TitleBuilder {
	private TextView tv_title;
	private TextView leftTv;
	private TextView rightTv;
	private ImageView leftImg;
	private ImageView rightImg;
	private View titleBar;

	/**
	 * The activity's layout must contain R.id.titleBar; otherwise titleBar is null and the next
	 * lookup throws NullPointerException.
	 */
	public TitleBuilder(Activity context) {
		titleBar = context.findViewById(R.id.titleBar);
		leftTv = (TextView) titleBar.findViewById(R.id.leftTv);
		rightTv = (TextView) titleBar.findViewById(R.id.rightTv);
		tv_title = (TextView) titleBar.findViewById(R.id.tv_title);
		leftImg = (ImageView) titleBar.findViewById(R.id.leftImg);
		rightImg = (ImageView) titleBar.findViewById(R.id.rightImg);
	}

	/**
	 * Same lookups, searched from a given view instead of an activity, with the same titleBar
	 * requirement.
	 */
	public TitleBuilder(View context) {
		titleBar = context.findViewById(R.id.titleBar);
		leftTv = (TextView) titleBar.findViewById(R.id.leftTv);
		rightTv = (TextView) titleBar.findViewById(R.id.rightTv);
		tv_title = (TextView) titleBar.findViewById(R.id.tv_title);
		leftImg = (ImageView) titleBar.findViewById(R.id.leftImg);
		rightImg = (ImageView) titleBar.findViewById(R.id.rightImg);
	}

	public TitleBuilder setTitleBgRes(int resid) {
		titleBar.setBackgroundResource(resid);
		return this;
	}

	public TitleBuilder setTitleText(String charSequence) {
		// GONE rather than INVISIBLE, so an empty title frees its space; the text is still set,
		// clearing any old title.
		tv_title.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE
				: View.VISIBLE);
		tv_title.setText(charSequence);
		return this;

	}

	public TitleBuilder setLeftImgRes(int resid) {
		// For example setLeftImgRes(0) hides the image and setImageResource(0) clears its
		// drawable.
		leftImg.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
		leftImg.setImageResource(resid);
		return this;
	}

	public TitleBuilder setLeftImgListener(View.OnClickListener listener) {
		leftImg.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setLeftText(String leftText) {
		leftTv.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE
				: View.VISIBLE);
		leftTv.setText(leftText);
		return this;
	}

	public TitleBuilder setLeftTextListener(View.OnClickListener listener) {
		leftTv.setOnClickListener(listener);
		return this;
	}

	/**
	 * Mirrors setLeftImgRes for the right image: ids above 0 show it, others hide it.
	 */
	public TitleBuilder setRightImgRes(int resid) {
		rightImg.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
		rightImg.setImageResource(resid);
		return this;
	}

	public TitleBuilder setRightImgListener(View.OnClickListener listener) {
		rightImg.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setRightText(String charSequence) {
		rightTv.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE
				: View.VISIBLE);
		rightTv.setText(charSequence);

		return this;
	}

	public TitleBuilder setRightTextListener(View.OnClickListener listener) {
		rightTv.setOnClickListener(listener);
		return this;
	}

}
