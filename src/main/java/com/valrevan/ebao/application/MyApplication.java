/*
 * Application subclass that sets up the request layer and a default image loader when the process
 * starts. It holds a process-wide validateCookie in a static field. clearData logs the user out by
 * clearing the cookie, the stored user info, the current sid and the current password through
 * UserHelper.
 */
package com.valrevan.ebao.application;

import com.jl.application.AndroidApplication;
import com.jl.request.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrevan.ebao.account.support.UserHelper;

public class MyApplication extends AndroidApplication {

	/**
	 * Being static, the value is shared by every caller and lasts only as long as the process.
	 */
	private static String validateCookie;

	public static MyApplication getInstance() {
		return (MyApplication) AndroidApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs before any activity, so RequestManager is set up before the first request
		// is made.
		RequestManager.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static String getValidateCookie() {
		return validateCookie;
	}

	public static void setValidateCookie(String cookie) {
		validateCookie = cookie;
	}

	/**
	 * 退出登录：清除 cookie 和用户信息，保留记住的用户名和当前用户（手势密码按用户保存）
	 */
	public void clearData() {
		// This clears the cookie held by the base application; validateCookie is not touched here.
		setCookie("");
		UserHelper.getInstance().removeUserInfo();
		UserHelper.getInstance().removeCurrentSid();
		UserHelper.getInstance().setCurrentPwd("");
	}
}
