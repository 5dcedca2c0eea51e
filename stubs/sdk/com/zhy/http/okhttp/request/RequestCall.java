// Stand-in for okhttputils (RequestCall): runs the request on okhttp's threads and hands the
// outcome to the callback on the main thread; an HTTP error status counts as an error.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class RequestCall {
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public void execute(final StringCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request failed, final IOException e) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(failed, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				final boolean ok = response.isSuccessful();
				final String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					onFailure(request, e);
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callback.onResponse(body);
						} else {
							callback.onError(request, new RuntimeException(body));
						}
					}
				});
			}
		});
	}
}
