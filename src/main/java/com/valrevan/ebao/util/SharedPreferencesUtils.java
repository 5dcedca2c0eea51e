/*
 * Stores the push and gesture-password flags in the private "config" preferences, obtained through
 * the MyApplication instance. Both flags read as false when never written. Writes use commit,
 * which saves synchronously on the calling thread.
 */
package com.valrevan.ebao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrevan.ebao.application.MyApplication;

public class SharedPreferencesUtils {
	public static final String CONFIG = "config";
	private static final String ISPUSH="isPush";
	public static SharedPreferences getSharedPreferences(){
		return MyApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}
	public static void setPush(boolean isPush){
		SharedPreferences.Editor editor=getSharedPreferences().edit();
		editor.putBoolean(ISPUSH,isPush);
		editor.commit();
	}
	public static boolean isPush(){
		return getSharedPreferences().getBoolean(ISPUSH,false);
	}
	public static void setGesturePwd(boolean isGesture) {
		getSharedPreferences().edit().putBoolean("isGesture", isGesture).commit();
	}
	public static boolean isHavGesture() {
		return getSharedPreferences().getBoolean("isGesture", false);
	}

}
