/*
 * Keeps the current user's data in the private "config" preferences file: the UserInfo object as
 * JSON, the current sid, the current name and password, and a comma-separated history of user
 * names. Every method opens the file again and writes with commit, so a value is stored before the
 * call returns. setUserName keeps the most recently set name first in the history and does not add
 * a name twice.
 */
package com.valrevan.ebao.account.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrevan.app.vo.security.UserInfo;
import com.google.gson.Gson;
import com.jl.application.AndroidApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UserHelper {

    private static final String CONFIG = "config";

    private static UserHelper helper;

    /**
     * One Gson instance serves both setUserInfo and getUserInfo.
     */
    private Gson gson;

    private UserHelper() {
        gson = new Gson();
    }

    public static UserHelper getInstance() {
        if (helper == null) {
            helper = new UserHelper();
        }
        return helper;
    }

    public void setUserInfo(UserInfo info) {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString("info", gson.toJson(info)).commit();
    }

    /**
     * Returns null when nothing is stored, after removeUserInfo, or when the JSON cannot be parsed
     * into UserInfo; a parse error is only printed.
     */
    public UserInfo getUserInfo() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        String info = sp.getString("info", "");
        if (!TextUtils.isEmpty(info)) {
            try {
                return gson.fromJson(info, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * remove user object
     */
    public void removeUserInfo() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Stores an empty string rather than removing the key; getUserInfo treats it as absent.
        sp.edit().putString("info", "").commit();
    }

    /**
     * remove current sid
     */
    public void removeCurrentSid() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString("si_id", "").commit();
    }

    /**
     * get current sid
     */
    public String getCurrentSid() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString("si_id", "");
    }

    /**
     * set current sid
     */
    public void setCurrentSid(String sid) {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString("si_id", sid).commit();
    }

    public String getUserName() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString("userName", "");
    }


    /**
     * Moves or inserts userName at the front of the history. For example, with "bob,amy" stored,
     * setUserName("amy") stores "amy,bob" and setUserName("cat") stores "cat,bob,amy".
     */
    public void setUserName(String userName) {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        String name = sp.getString("userName", "");
        if (TextUtils.isEmpty(name)) {
            sp.edit().putString("userName", userName).commit();
        } else {
            String[] names = name.split(",");
            List<String> list = Arrays.asList(names);
            if (list != null) {
                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                // before remove and add.
                List<String> nameList = new ArrayList<String>(list);
                if (nameList.contains(userName)) {
                    // remove(Object) drops the first equal entry, and the name is then reinserted
                    // at index 0.
                    nameList.remove(userName);
                    nameList.add(0, userName);
                    StringBuilder sb = new StringBuilder();
                    // Joins the entries with commas, with no separator before the first one.
                    for (int i = 0; i < nameList.size(); i++) {
                        if (i == 0) {
                            sb.append(nameList.get(i));
                        } else {
                            sb.append("," + nameList.get(i));
                        }
                    }
                    sp.edit().putString("userName", sb.toString()).commit();
                } else {
                    StringBuilder sb = new StringBuilder(userName);
                    sb.append("," + name);
                    sp.edit().putString("userName", sb.toString()).commit();
                }

            }

        }
    }

    /**
     * Drops userName from the history and keeps the rest in order: "amy,bob,cat" without "bob"
     * becomes "amy,cat", and removing the only name stores "". A name not in the history leaves
     * the value unchanged.
     */
    public void removeUserName(String userName) {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        String name = sp.getString("userName", "");
        if (!TextUtils.isEmpty(name)) {
            String[] names = name.split(",");
            List<String> list = Arrays.asList(names);
            List<String> nameList = new ArrayList<String>(list);
            if (nameList != null && nameList.contains(userName)) {
                nameList.remove(userName);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < nameList.size(); i++) {
                    if (i == 0) {
                        sb.append(nameList.get(i));
                    } else {
                        sb.append("," + nameList.get(i));
                    }
                }
                sp.edit().putString("userName", sb.toString()).commit();
            }
        }
    }

    /**
     * Uses the key "name", which is separate from the "userName" history.
     */
    public String getCurrentUser() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString("name", "");
    }

    public void setCurrentUser(String name) {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString("name", name).commit();
    }

    public String getCurrentPwd() {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString("pass", "");
    }

    public void setCurrentPwd(String pwd) {
        SharedPreferences sp = AndroidApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString("pass", pwd).commit();
    }

}
