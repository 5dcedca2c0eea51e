/*
 * Wraps a target view in a FrameLayout that takes the target's old slot, then stacks loading,
 * offline, error, empty and caller-added state views over it. Every show method runs the same
 * loop, which makes exactly one child of the container visible and hides the rest, so the target
 * itself is just one more state. The retry listener is attached to the offline and error views
 * only.
 */
package com.jl.dynamicbox;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 把目标 View 放进一个 FrameLayout（占据它原来的位置），在其中切换加载中、无网络、异常、空数据和自定义界面
 */
public class DynamicBox {

	private final Context context;
	private final View targetView;
	private final FrameLayout container;
	private final View loadingView;
	private final View internetOffView;
	private final View exceptionView;
	private final View emptyView;
	/**
	 * Maps tag to state view; a repeated tag replaces the map entry, but the earlier view stays in
	 * the container as a hidden child.
	 */
	private final Map<String, View> customViews = new HashMap<String, View>();

	public DynamicBox(Context context, View targetView) {
		this.context = context;
		this.targetView = targetView;
		container = new FrameLayout(context);
		// The target must already sit in a ViewGroup parent; its index and layout params are
		// captured before removal so the container can take its exact place and size.
		ViewGroup parent = (ViewGroup) targetView.getParent();
		int index = parent.indexOfChild(targetView);
		ViewGroup.LayoutParams params = targetView.getLayoutParams();
		// A view can have only one parent, so the target is detached before it is added to the
		// container.
		parent.removeViewAt(index);
		container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(container, index, params);

		LinearLayout loading = new LinearLayout(context);
		loading.setOrientation(LinearLayout.VERTICAL);
		loading.setGravity(Gravity.CENTER);
		loading.addView(new ProgressBar(context));
		loading.addView(createText("正在加载..."));
		loadingView = loading;
		internetOffView = createText("网络不给力，点击重试");
		exceptionView = createText("加载失败，点击重试");
		emptyView = createText("暂无数据");
		// State views start GONE, so the target stays visible until a show method is called.
		addState(loadingView);
		addState(internetOffView);
		addState(exceptionView);
		addState(emptyView);
	}

	private TextView createText(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(0xFF666666);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private void addState(View view) {
		view.setVisibility(View.GONE);
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void show(View view) {
		// hideAll passes the target as the chosen child; an unknown tag in showCustomView passes
		// null, which matches no child and hides every view, target included.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			child.setVisibility(child == view ? View.VISIBLE : View.GONE);
		}
	}

	public void addCustomView(View view, String tag) {
		customViews.put(tag, view);
		addState(view);
	}

	public void showCustomView(String tag) {
		show(customViews.get(tag));
	}

	public void showLoadingLayout() {
		show(loadingView);
	}

	public void showInternetOffLayout() {
		show(internetOffView);
	}

	public void showExceptionLayout() {
		show(exceptionView);
	}

	public void showEmptyLayout() {
		show(emptyView);
	}

	public void hideAll() {
		show(targetView);
	}

	/** 无网络和异常界面点击重试 */
	public void setClickListener(View.OnClickListener listener) {
		internetOffView.setOnClickListener(listener);
		exceptionView.setOnClickListener(listener);
	}
}
