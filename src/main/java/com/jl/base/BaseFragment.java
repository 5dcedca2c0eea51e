/*
 * Base fragment that detaches a reused root view from its old parent when the fragment's view is
 * destroyed.
 */
package com.jl.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

	/** 子类在 onCreateView 中只创建一次并重复返回 */
	protected View view;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 重新创建视图时会再次返回同一个 view，先从旧的父容器移除
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
