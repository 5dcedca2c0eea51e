// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the same calls, sent
// with the real okhttp 2.7.5.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static OkHttpClient getOkHttpClient() {
		return CLIENT;
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
