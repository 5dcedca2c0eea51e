package com.jl.request;

import com.android.volley.VolleyError;

/**
 * 服务端返回 code 不为 0 时的错误
 */
public class RequestError extends VolleyError {

	private final int code;
	private final String message;

	public RequestError(int code, String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
