/*
 * Turns Volley errors into user-facing Chinese messages and sends a not-logged-in server code to
 * the login screen. getMessage tests the error in a fixed order: server-side RequestError text
 * first, then timeout, server or auth failure, network failure, parse failure, and a generic
 * fallback.
 */
package com.jl.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jl.request.RequestError;
import com.valrevan.ebao.account.LoginActivity;

public class VolleyErrorHelper {

	/** 未登录或登录已失效 */
	private static final int CODE_NOT_LOGIN = 1000;

	public static String getMessage(VolleyError error, Context context) {
		if (error instanceof RequestError) {
			String message = error.getMessage();
			// A RequestError with a null or empty message falls back to a generic request-failed
			// text.
			return TextUtils.isEmpty(message) ? "请求失败" : message;
		}
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后重试";
		}
		if (isServerProblem(error)) {
			return "服务器异常，请稍后重试";
		}
		if (isNetworkProblem(error)) {
			return "网络连接失败，请检查网络设置";
		}
		if (error instanceof ParseError) {
			return "数据解析失败";
		}
		return "网络异常，请稍后重试";
	}

	public static String getMessage(int flag, VolleyError error, Context context) {
		return getMessage(error, context);
	}

	public static boolean isServerProblem(VolleyError error) {
		// AuthFailureError counts as a server problem, so it gets the server-error text rather
		// than a login prompt.
		return error instanceof ServerError || error instanceof AuthFailureError;
	}

	public static boolean isNetworkProblem(VolleyError error) {
		return error instanceof NetworkError;
	}

	/**
	 * code 1000（未登录）时打开登录页，请求码 1000，返回 true 表示已处理
	 */
	public static boolean isHandleError(int flag, RequestError error, Context context) {
		// Only code 1000 with an Activity context is handled; the same value is used as the
		// request code, so the login result returns to that Activity's onActivityResult with
		// request code 1000.
		if (error.getCode() == CODE_NOT_LOGIN && context instanceof Activity) {
			Intent intent = new Intent(context, LoginActivity.class);
			((Activity) context).startActivityForResult(intent, CODE_NOT_LOGIN);
			return true;
		}
		return false;
	}
}
