/*
 * Image request for a verification picture. It skips the cache and, while parsing the reply,
 * stores the Set-Cookie header in application state. It then decodes the bitmap the way the base
 * ImageRequest does.
 */
package com.valrevan.ebao.request;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.valrevan.ebao.application.MyApplication;

/**
 * 图片验证码请求：保存响应的 Set-Cookie 作为验证 cookie，供后续短信、注册等请求使用
 */
public class MyImageloder extends ImageRequest {

	public MyImageloder(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
		// With caching off, each load reaches the server and brings back a fresh cookie along with
		// the new image.
		setShouldCache(false);
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		String cookie = response.headers.get("Set-Cookie");
		// A missing or empty header leaves the cookie stored earlier unchanged.
		if (cookie != null && cookie.length() > 0) {
			MyApplication.setValidateCookie(cookie);
		}
		return super.parseNetworkResponse(response);
	}
}
