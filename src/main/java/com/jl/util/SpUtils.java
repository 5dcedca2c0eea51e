/*
 * Builds each key as a fixed prefix plus the user id or caller key, e.g. user 42 gives
 * "gesture_pwd_42", and writes with commit, which blocks until the value is stored.
 */
package com.jl.util;

import android.content.SharedPreferences;

import com.valrevan.ebao.util.SharedPreferencesUtils;

/**
 * 按用户保存手势密码和剩余尝试次数，按 key 保存短信验证码发送时间
 */
public class SpUtils {

	private static SharedPreferences sp() {
		return SharedPreferencesUtils.getSharedPreferences();
	}

	public static String getGesturePwd(String userId) {
		return sp().getString("gesture_pwd_" + userId, "");
	}

	public static void setGesturePwd(String userId, String pwd) {
		sp().edit().putString("gesture_pwd_" + userId, pwd).commit();
	}

	public static int getGestureCount(String userId) {
		// An unset count reads as 5; likewise an unset SMS time reads as 0 and a missing gesture
		// password as "".
		return sp().getInt("gesture_count_" + userId, 5);
	}

	public static void setGestureCount(String userId, int count) {
		sp().edit().putInt("gesture_count_" + userId, count).commit();
	}

	public static long getSmsTime(String key) {
		return sp().getLong("sms_time_" + key, 0);
	}

	public static void setSmsTime(String key, long time) {
		sp().edit().putLong("sms_time_" + key, time).commit();
	}
}
