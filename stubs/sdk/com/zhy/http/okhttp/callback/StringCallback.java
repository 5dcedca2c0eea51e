// Stand-in for okhttputils (StringCallback: the answer's body as a string, on the main thread).
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {
	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(String response);
}
