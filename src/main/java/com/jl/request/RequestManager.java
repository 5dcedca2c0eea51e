/*
 * Holds one static Volley queue; init must run before addRequest, cancelAll or post, since each of
 * them uses the queue. post sends the form params as a POST through ByteArrayRequest, decodes the
 * response bytes as UTF-8 and hands the resulting string or the error to the listener. Every
 * request is tagged, so cancelAll(tag) drops all queued requests sharing that tag.
 */
package com.jl.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

public class RequestManager {

	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public static void post(String url, Object tag, RequestParams params, final RequestListener listener) {
		ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url, params,
				new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						listener.requestSuccess(new String(response, StandardCharsets.UTF_8));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.requestError(error);
					}
				});
		addRequest(request, tag);
	}
}
