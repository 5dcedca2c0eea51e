/*
 * Decides whether a user counts as logged in, and keeps the device number and registration id in
 * the app's shared preferences. Each of these two values is written with a synchronous commit and
 * read back as "" when never set.
 */
package com.valrevan.ebao.account.support;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrevan.ebao.util.SharedPreferencesUtils;
import com.jl.application.AndroidApplication;

public class LoginHelper {

    private static LoginHelper instance;

    private static final String ACCESS_TOKEN = "cookie";

    private static final String DEVICE_NUMBER = "devNumber";
    private static final String REGID = "regId";

    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * Requires both a non-empty cookie and a stored, parseable UserInfo; clearing either one, for
     * example through UserHelper.removeUserInfo, makes this false.
     */
    public boolean isLogin() {

        String accessToken = AndroidApplication.getCookie();
        return !TextUtils.isEmpty(accessToken) && UserHelper.getInstance().getUserInfo() != null;
    }

    public void setDevNumber(String devNumber) {
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEVICE_NUMBER, devNumber);
        editor.commit();
    }

    public String getDevNumber() {
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences();
        return preferences.getString(DEVICE_NUMBER, "");
    }

    public void setRegId(String regId) {
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REGID, regId);
        editor.commit();
    }

    public String getRegId() {
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences();
        return preferences.getString(REGID, "");
    }
}
