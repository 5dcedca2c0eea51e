/*
 * Singleton that captures the current window by drawing its decor view onto a canvas backed by a
 * new bitmap of the same size.
 */
package com.valrevan.ebao.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取当前界面
 */
public class ScreenShot {

    private static final ScreenShot INSTANCE = new ScreenShot();

    public static ScreenShot getInstance() {
        return INSTANCE;
    }

    /** 界面尚未布局(宽或高为0)时返回null */
    public Bitmap getScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // A new ARGB_8888 bitmap is made per call, taking width × height × 4 bytes; for example,
        // 1080 × 1920 needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
