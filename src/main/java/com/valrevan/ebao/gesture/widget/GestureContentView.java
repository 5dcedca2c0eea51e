/*
 * Lays out nine plain point views in a centred 3x3 grid inside a square area, with a full-size
 * GestureDrawline stacked over them. That line layer draws on the same point views and reads their
 * positions. The constructor adds the points first and the line layer last, so the layer is drawn
 * on top and is offered touches first. onMeasure makes each point 3/5 of a cell, and onLayout
 * centres each point in its cell.
 */
package com.valrevan.ebao.gesture.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码面板:3x3的点,上面覆盖一层连线层接收触摸
 */
public class GestureContentView extends ViewGroup {

    private final List<View> points = new ArrayList<View>();
    private final GestureDrawline gestureDrawline;

    /**
     * @param isVerify 是否为验证手势(否则为设置手势)
     * @param passWord 验证时比对的手势密码
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        // Index i is placed at row i/3 and column i%3. GestureDrawline turns it into the digit
        // i+1.
        for (int i = 0; i < 9; i++) {
            View point = new View(context);
            points.add(point);
            addView(point);
        }
        gestureDrawline = new GestureDrawline(context, points, isVerify, passWord, callBack);
        addView(gestureDrawline);
    }

    /** 把面板加入到指定布局中 */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified height becomes square, an AT_MOST height is clamped to the width, and an
        // EXACTLY height is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
        // With an exact width of 900 and height of 1200, the cell is 300 and each point is 180.
        int cell = Math.min(width, height) / 3;
        int pointSize = cell * 3 / 5;
        for (View point : points) {
            point.measure(MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY));
        }
        gestureDrawline.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int cell = Math.min(width, height) / 3;
        // With those numbers, left is 0 and top is (1200-900)/2 = 150. Point 0 then sits at x =
        // 0+60 = 60 and y = 150+60 = 210.
        int left = (width - cell * 3) / 2;
        int top = (height - cell * 3) / 2;
        for (int i = 0; i < points.size(); i++) {
            View point = points.get(i);
            int size = point.getMeasuredWidth();
            int x = left + (i % 3) * cell + (cell - size) / 2;
            int y = top + (i / 3) * cell + (cell - size) / 2;
            point.layout(x, y, x + size, y + size);
        }
        // The line layer covers the whole panel at 0,0, so the points' bounds are also valid
        // coordinates inside it.
        gestureDrawline.layout(0, 0, width, height);
    }
}
