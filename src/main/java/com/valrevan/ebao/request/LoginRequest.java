/*
 * A Volley request that turns a JSON response into the caller's class and hands it to the
 * listener. Parsing runs on a worker thread; the listener is then invoked with the parsed object.
 * A parsed BaseEntity whose code is non-zero is turned into a RequestError and never reaches the
 * listener. On success, a non-empty Set-Cookie header is stored application-wide through
 * AndroidApplication before the result is returned. Form parameters come from setParams, which
 * must be called before the request is queued.
 */
package com.valrevan.ebao.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valrevan.app.vo.base.BaseEntity;
import com.jl.application.AndroidApplication;
import com.jl.request.RequestError;
import com.jl.util.JsonUtil;
import com.jl.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class LoginRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;

	private Class<T> mClass;

	private Map<String, String> params;

	public LoginRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url,errorListener);
		// Only POST responses are kept out of Volley's cache. Other methods keep the default
		// caching.
		if (method == Method.POST) {
			setShouldCache(false);
		}
		// 20000 ms initial timeout, one retry, and Volley's default backoff multiplier.
		setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.mClass = clazz;
		mListener = listener;
	}

	/**
	 * The short constructor always issues a POST.
	 */
	public LoginRequest(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, url, clazz, listener, errorListener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result= null;
		try {
			// Decodes the body with the charset named in the Content-Type header. Volley falls
			// back to ISO-8859-1 when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Logger.d("parseNetworkResponse", json);
			String set_cookie = response.headers.get("Set-Cookie");
           T t = JsonUtil.jsonToBean(json, mClass);
			if(t instanceof BaseEntity){
				int code = ((BaseEntity)t).getCode();
				String message = ((BaseEntity)t).getMessage();
				// The error is returned before the cookie step, so a rejected response leaves the
				// previously stored cookie untouched.
				if(code != 0){
					return Response.error(new RequestError(code, message));
				}
			}
			// A null or empty header is ignored, so a response without Set-Cookie does not clear
			// the stored cookie.
			if(set_cookie != null && set_cookie.length() > 0){
				AndroidApplication.setCookie(set_cookie);
			}
			result = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset is caught here.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returns null if setParams was never called, in which case Volley sends no form body.
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
