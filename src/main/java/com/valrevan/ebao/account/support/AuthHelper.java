/*
 * Runs an action only for a logged-in user. check calls the listener's onRedirect at once when
 * LoginHelper reports a login; otherwise it opens LoginActivity for a result, either directly or
 * after a confirm dialog. The login screen is started from the passed Fragment or activity, so the
 * result returns to that caller with the given request code.
 */
package com.valrevan.ebao.account.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.request.CommonRequestConfig;
import com.jl.util.DialogCreater;

public class AuthHelper {

	private static AuthHelper instance;

	private AuthHelper() {
	}

	// 单例的公开访问入口
	public static AuthHelper getInsance() {
		if (instance == null) {
			instance = new AuthHelper();
		}
		return instance;
	}

	public interface OnRedirectListener {
		void onRedirect();
	}

	public void check(final Object obj, final OnRedirectListener listener) {
		// Uses REQUEST_DEFAULT as the request code and shows no confirm dialog.
		check(obj, listener, CommonRequestConfig.REQUEST_DEFAULT);
	}

	/**
	 * obj must be a support Fragment or a BaseActivity, because any other type fails the cast. For
	 * a Fragment, its activity serves as the dialog context. When no user is logged in, onRedirect
	 * is not called on this path.
	 */
	public void check(final Object obj, final OnRedirectListener listener,
			final int requestCode, boolean isConfirm) {
		Context cxt = null;
		if (obj instanceof Fragment) {
			cxt = ((Fragment) obj).getActivity();
		} else {
			cxt = (BaseActivity) obj;
		}
		final Context context;
		context = cxt;
		// 是否登录
		boolean isLogin = LoginHelper.getInstance().isLogin();
		if (isLogin) {
			listener.onRedirect();
		} else {
			if (isConfirm) {
				DialogCreater
				// 当前用户未登录 是否重新登录？
						.createDialogBuilder(context, "")
						.setMessage("您当前未登录，是否登录?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivityForResult(obj,
												requestCode, context);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				startActivityForResult(obj, requestCode, context);
			}

		}
	}

	private void startActivityForResult(final Object obj,
			final int requestCode, final Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		// Starting from the Fragment itself delivers the result to that Fragment rather than only
		// to its activity.
		if (obj instanceof Fragment) {
			((Fragment) obj).startActivityForResult(intent, requestCode);
		} else {
			((FragmentActivity) obj).startActivityForResult(intent,
					requestCode);
		}
	}

	public void check(final Object obj, final OnRedirectListener listener,
			final int requestCode) {
		check(obj, listener, requestCode, false);
	}

}
