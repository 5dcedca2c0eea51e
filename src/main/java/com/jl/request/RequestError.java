/*
 * Volley error carrying the server's non-zero code and message, so handlers can branch on the
 * code, as isHandleError does for 1000.
 */
package com.jl.request;

import com.android.volley.VolleyError;

/**
 * 服务端返回 code 不为 0 时的错误
 */
public class RequestError extends VolleyError {

	private final int code;

	public RequestError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
