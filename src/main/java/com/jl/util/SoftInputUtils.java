/*
 * Static helpers that show, hide or toggle the soft keyboard through InputMethodManager. Each call
 * looks up the service from the given Context.
 */
package com.jl.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘操作的工具类
 */
public class SoftInputUtils {

    /**
     * 切换键盘：开/关
     */
    public static void switchInput(Context mContext, View view) {
        InputMethodManager manager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is not used here; with HIDE_NOT_ALWAYS, the toggle does not hide a keyboard the
        // user opened explicitly.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开键盘
     */
    public static void openInput(Context mContext, View view) {
        InputMethodManager manager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭键盘
     */
    public static void closeInput(Context mContext, View view) {
        InputMethodManager manager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token is taken, so the view must be attached to a window for the hide
        // to apply.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
