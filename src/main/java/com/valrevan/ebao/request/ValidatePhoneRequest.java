/*
 * A Volley JSON request for the phone-validation and registration steps, which share one server
 * session through a separately stored cookie. When the URL equals REG_FETCH_CODE, the Set-Cookie
 * from the response is saved through MyApplication.setValidateCookie. getHeaders then adds that
 * cookie to requests for five exact URLs, so the SMS-code request has to run before the later
 * steps. Parsing follows LoginRequest: a BaseEntity with a non-zero code becomes a RequestError,
 * otherwise the bean is delivered to the listener. Parameters are supplied through setParams
 * before queuing.
 */
package com.valrevan.ebao.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.application.MyApplication;
import com.jl.request.RequestError;
import com.jl.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ValidatePhoneRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;

	private Class<T> mClass;

	private Map<String, String> params;

	public ValidatePhoneRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url,errorListener);
		// As in LoginRequest, POST responses bypass the cache, with a 20000 ms timeout and one
		// retry.
		if (method == Method.POST) {
			setShouldCache(false);
		}
		setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.mClass = clazz;
		mListener = listener;
	}

	public ValidatePhoneRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                                Response.ErrorListener errorListener) {
		this(Method.POST, url, clazz, listener, errorListener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// the SMS code request starts the validation session; keep its cookie
			if(CommonRequestConfig.REG_FETCH_CODE.equals(getUrl())){
				// The cookie is stored before the body's code is checked, so even a response that
				// becomes a RequestError replaces the validation cookie.
				String set_cookie = response.headers.get("Set-Cookie");
				if(set_cookie != null && set_cookie.length() > 0){
					MyApplication.setValidateCookie(set_cookie);
				}
			}
			T t = JsonUtil.jsonToBean(json, mClass);
			if(t instanceof BaseEntity){
				int code = ((BaseEntity)t).getCode();
				String message = ((BaseEntity)t).getMessage();
				// A non-zero code skips the success path, and the listener is not called.
				if(code != 0){
					return Response.error(new RequestError(code, message));
				}
			}
			result = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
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
		// Null unless setParams was called, which leaves the form body empty.
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// Volley's default headers are an immutable empty map, so a fresh HashMap is used to allow
		// the put calls below.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<>();
		}
		// Read on every call, so the latest cookie saved from a REG_FETCH_CODE response is the one
		// sent.
		String cookie = MyApplication.getValidateCookie();
		// Only five URLs are matched, each by exact string equality: CHECKSMSCODE,
		// REG_ACOUNT_MSG2, CHECKIMGCODE, REG_FETCH_CODE and RESETPSWDFORGET. Any other URL, or one
		// of these with a query appended, gets no Cookie header.
		if(!TextUtils.isEmpty(cookie) && CommonRequestConfig.CHECKSMSCODE.equals(getUrl())){
			headers.put("Cookie", cookie);
		}else if(!TextUtils.isEmpty(cookie) && CommonRequestConfig.REG_ACOUNT_MSG2.equals
				(getUrl())){
			headers.put("Cookie", cookie);
		}else if(!TextUtils.isEmpty(cookie) && CommonRequestConfig.CHECKIMGCODE.equals(getUrl
				())){
			headers.put("Cookie", cookie);
		}else if(!TextUtils.isEmpty(cookie) && CommonRequestConfig.REG_FETCH_CODE.equals
				(getUrl())){
			headers.put("Cookie", cookie);
		}else if(!TextUtils.isEmpty(cookie) && CommonRequestConfig.RESETPSWDFORGET.equals
				(getUrl())){
			headers.put("Cookie", cookie);
		}
		// Contains at most a Cookie entry beyond whatever the superclass supplied.
		return headers;
	}
}
