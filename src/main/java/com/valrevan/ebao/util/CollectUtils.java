/*
 * Sends POST requests for collect, uncollect and delete-collect to URLs from CommonRequestConfig.
 * Each request is gated by AuthHelper.check and is issued only from the OnRedirectListener
 * callback that check receives. params and callBack are passed through untouched, with a
 * per-operation string ("collect", "uncollect", "delcollect") as the second argument.
 */
package com.valrevan.ebao.util;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;

import com.valrevan.ebao.account.support.AuthHelper;
import com.jl.request.RequestListener;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;

public class CollectUtils {
	public static void collect(final Activity context, final RequestParams params, final RequestListener callBack){
		// If check never invokes onRedirect, no request is sent and callBack is never called.
		AuthHelper.getInsance().check(context, new AuthHelper.OnRedirectListener() {
			@Override
			public void onRedirect() {
				String url = CommonRequestConfig.COLLECT;
				RequestManager.post(url, "collect", params, callBack);
			}
		});
	}

	public static void unCollect(final Activity context, final RequestParams params, final RequestListener callBack){
		AuthHelper.getInsance().check(context, new AuthHelper.OnRedirectListener() {
			@Override
			public void onRedirect() {
				String url = CommonRequestConfig.UNCOLLECT;
				RequestManager.post(url, "uncollect", params, callBack);
			}
		});
	}

	public static void delCollect(final Activity context, final RequestParams params, final RequestListener callBack){
		AuthHelper.getInsance().check(context, new AuthHelper.OnRedirectListener() {
			@Override
			public void onRedirect() {
				String url = CommonRequestConfig.DELETECOLLECT;
				RequestManager.post(url, "delcollect", params, callBack);
			}
		});
	}
}
