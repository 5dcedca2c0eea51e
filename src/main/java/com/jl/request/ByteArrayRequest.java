/*
 * Volley request that returns the raw response body as a byte array, with no decoding. The
 * constructor picks how the body is sent: a RequestParams body becomes an HttpEntity, a Map is
 * sent as form parameters, and a String is sent as UTF-8 text. getBody, getParams and
 * getBodyContentType all check in that order. Each request also carries the application cookie,
 * when one exists.
 */
package com.jl.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jl.application.AndroidApplication;
import com.jl.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class ByteArrayRequest extends Request<byte[]> {

	private final Response.Listener<byte[]> mListener;
	private Object mPostBody = null;
	private HttpEntity httpEntity = null;

	private String[] keys;

	public ByteArrayRequest(int method, String url, Object postBody,
			Response.Listener<byte[]> listener, Response.ErrorListener errorListener,
			String... keys) {
		super(method, url, errorListener);
		mPostBody = postBody;
		mListener = listener;
		this.keys = keys;

		// Allows one retry; the back-off multiplier of 1 doubles the timeout for it.
		setRetryPolicy(new DefaultRetryPolicy(RequestConfig.TIMEOUT, 1, 1f));

		// Only a RequestParams body produces an entity, and the entity then takes priority over
		// any Map handling in the methods below.
		if (mPostBody != null && mPostBody instanceof RequestParams) {
			httpEntity = ((RequestParams) mPostBody).getEntity();
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A Map body reaches Volley's default getBody as form parameters only when no entity
		// exists; any other body type returns null here.
		if (httpEntity != null || mPostBody == null) {
			return null;
		}
		if (mPostBody instanceof Map<?, ?>) {
			return (Map<String, String>) mPostBody;
		}
		return null;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		// Volley's default header map is an immutable empty map, so it is swapped for a HashMap
		// before the cookie is added.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}

		String cookie = AndroidApplication.getCookie();
		if (TextUtils.isEmpty(cookie) == false) {
			headers.put("Cookie", cookie);
		}

		return headers;
	}

	@Override
	public String getBodyContentType() {
		// The entity's own content type comes first, and a Map body gets Volley's form-encoded
		// default; a String body gets null.
		return httpEntity != null ? httpEntity.getContentType().getValue()
				: mPostBody instanceof Map<?, ?> ? super.getBodyContentType() : null;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] bytes = null;
		// An empty String sends no body (null), while a non-empty String is encoded as UTF-8 and
		// returned at once.
		if (mPostBody != null && mPostBody instanceof String) {
			String postString = (String) mPostBody;
			if (postString.length() == 0)
				return bytes;
			try {
				bytes = postString.getBytes("UTF-8");
				return bytes;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// The entity is written to memory and logged as text; if the write fails, null is returned
		// and no body is sent.
		if (httpEntity != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				httpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				return bytes;
			}
			bytes = bos.toByteArray();
			try {
				Logger.d("ByteArrayRequest", new String(bytes, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			bytes = super.getBody();
		}

		return bytes;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// The bytes pass through untouched, with cache entry details taken from the response
		// headers.
		return Response.success(response.data,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}

}
