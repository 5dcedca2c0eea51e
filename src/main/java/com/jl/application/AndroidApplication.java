/*
 * Keeps the running Application in a static field and uses it to read and write one cookie string
 * in private SharedPreferences, so the value survives app restarts.
 */
package com.jl.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录 cookie 保存在 config 中，重启后仍有效
 */
public class AndroidApplication extends Application {

	private static final String CONFIG = "config";
	private static final String COOKIE = "cookie";

	private static AndroidApplication instance;

	public static AndroidApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance and every cookie call go through this field, so they work only after the
		// system has run onCreate.
		instance = this;
	}

	private static SharedPreferences getConfig() {
		return instance.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}

	public static String getCookie() {
		return getConfig().getString(COOKIE, "");
	}

	public static void setCookie(String cookie) {
		// commit writes synchronously, so the cookie is stored before setCookie returns.
		getConfig().edit().putString(COOKIE, cookie).commit();
	}
}
