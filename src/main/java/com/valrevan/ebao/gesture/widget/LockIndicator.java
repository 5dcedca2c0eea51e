/*
 * Draws a small 3x3 set of circles, filling those whose digit 1 to 9 appears in path and outlining
 * the rest. Only which points are in the path is shown; the order of the digits and the
 * connections between them are not drawn. setPath triggers a redraw.
 */
package com.valrevan.ebao.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 3x3小圆点,显示已设置的手势图案
 */
public class LockIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so every circle is outlined. setPath must not be given null, because onDraw
     * calls indexOf on the path.
     */
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** @param path 手势点序号(1-9)组成的字符串 */
    public void setPath(String path) {
        this.path = path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 36dp square, and resolveSize fits it to the parent's constraints.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            // Index 0 corresponds to '1', so the path "159" fills the diagonal from top-left to
            // bottom-right.
            boolean selected = path.indexOf((char) ('1' + i)) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.parseColor(selected ? "#2E8AE6" : "#B0B8C4"));
            // The radius is 0.3 of a cell, so each dot's diameter is 0.6 of a cell, the same 3/5
            // ratio GestureContentView uses for its points.
            canvas.drawCircle(left + (i % 3 + 0.5f) * cell, top + (i / 3 + 0.5f) * cell, cell * 0.3f, paint);
        }
    }
}
