/*
 * Tracks one gesture stroke over the nine point views. Each down or move event that lands inside a
 * point not yet picked appends that point's index to path and recolours it. Lifting or cancelling
 * ends the stroke and builds the code from the 1-based indices. The code either goes to
 * onGestureCodeInput when setting a gesture, or is compared with passWord when verifying. After a
 * stroke, drawEnable stays false, so the owner must call clearDrawlineState before another gesture
 * is accepted.
 */
package com.valrevan.ebao.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势连线层:按触摸经过的顺序选中九个点并连线,抬起时把点的序号(1-9)组成的字符串交给回调
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        /** 设置手势时,输入完成 */
        void onGestureCodeInput(String inputCode);

        /** 验证手势时,与密码一致 */
        void checkedSuccess();

        /** 验证手势时,与密码不一致 */
        void checkedFail();
    }

    private static final int COLOR_NORMAL = Color.parseColor("#B0B8C4");
    private static final int COLOR_SELECTED = Color.parseColor("#2E8AE6");
    private static final int COLOR_WRONG = Color.parseColor("#E84C3D");

    private final List<View> points;
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    /**
     * Holds point indices 0 to 8 in the order they were picked, with no duplicates.
     */
    private final List<Integer> path = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * This is false after a finished stroke and during a delayed clear. Touches are consumed but
     * ignored while it is false.
     */
    private boolean drawEnable = true;
    private float touchX;
    private float touchY;
    private boolean touching;

    /**
     * A single instance is kept so that removeCallbacks can cancel a pending clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public GestureDrawline(Context context, List<View> points, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.points = points;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // The connecting lines are 3dp wide.
        paint.setStrokeWidth(3 * density);
        paint.setColor(COLOR_SELECTED);
        for (View point : points) {
            paintPoint(point, COLOR_NORMAL);
        }
    }

    private void paintPoint(View point, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke((int) (2 * density), color);
        // Normal points have a transparent fill. Selected and wrong points are filled with their
        // own colour at alpha 60 out of 255.
        circle.setColor(color == COLOR_NORMAL ? Color.TRANSPARENT : Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        point.setBackground(circle);
    }

    private int pointAt(float x, float y) {
        for (int i = 0; i < points.size(); i++) {
            View p = points.get(i);
            // Point bounds can be compared with touch coordinates because this layer and the
            // points share a parent, and this layer is laid out at 0,0.
            if (x >= p.getLeft() && x < p.getRight() && y >= p.getTop() && y < p.getBottom()) {
                return i;
            }
        }
        // Returns -1 when the touch falls between points.
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            touching = true;
            int index = pointAt(touchX, touchY);
            // Only points that a down or move event actually lands in are recorded. A swipe across
            // the top row records the middle point only if an event falls inside it.
            if (index >= 0 && !path.contains(index)) {
                path.add(index);
                paintPoint(points.get(index), COLOR_SELECTED);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touching = false;
            // A stroke that touched no point ends with no callback, and drawing stays enabled.
            if (path.isEmpty()) {
                break;
            }
            drawEnable = false;
            StringBuilder code = new StringBuilder();
            for (int i : path) {
                // For example, a path of [0, 4, 8] gives the code "159".
                code.append(i + 1);
            }
            if (!isVerify) {
                callBack.onGestureCodeInput(code.toString());
            } else if (code.toString().equals(passWord)) {
                callBack.checkedSuccess();
            } else {
                callBack.checkedFail();
            }
            break;
        }
        // Redrawing on every event keeps the trailing line following the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the segments between consecutive picked points, in pick order.
        for (int i = 1; i < path.size(); i++) {
            View from = points.get(path.get(i - 1));
            View to = points.get(path.get(i));
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        // The line from the last point to the finger is drawn only while the finger is down.
        if (touching && !path.isEmpty()) {
            View last = points.get(path.get(path.size() - 1));
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }

    private float centerX(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private float centerY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    /**
     * 清除已画的手势;delayTime大于0时先以错误颜色显示所画手势,到时再清除,其间不能绘制
     */
    public void clearDrawlineState(long delayTime) {
        // Any pending clear is cancelled first. A delay of zero or less clears at once.
        removeCallbacks(clearRunnable);
        if (delayTime > 0) {
            drawEnable = false;
            // The line colour and the picked points stay red until the delayed clear runs.
            paint.setColor(COLOR_WRONG);
            for (int i : path) {
                paintPoint(points.get(i), COLOR_WRONG);
            }
            invalidate();
            postDelayed(clearRunnable, delayTime);
        } else {
            clear();
        }
    }

    private void clear() {
        path.clear();
        // Restores the selected colour for the next stroke.
        paint.setColor(COLOR_SELECTED);
        for (View point : points) {
            paintPoint(point, COLOR_NORMAL);
        }
        drawEnable = true;
        invalidate();
    }
}
