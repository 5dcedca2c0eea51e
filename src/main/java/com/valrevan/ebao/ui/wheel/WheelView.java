/*
 * Vertical picker that rebuilds its children on every change. rebuild asks the adapter for views
 * from currentItem minus half the visible count onward, and fills out-of-range slots with blank
 * views. The middle child therefore shows the current item. A drag moves the selection by whole
 * rows, while a tap moves it by the tapped row's offset from the centre. Each change is reported
 * to the changing listeners with the old and new index. dispatchDraw shades outside the centre row
 * and outlines it.
 */
package com.valrevan.ebao.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器:显示当前项及上下各几项,拖动按整项移动,点击某项选中该项
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * With the default of 5, half is 2, so two rows show above and below. An even count such as 4
     * shows indices current-2 to current+1, one more above than below.
     */
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint linePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private float lastY;
    /**
     * rowHeight and rowTop are taken from the centre row at ACTION_DOWN and used by the move and
     * up handling that follows.
     */
    private int rowHeight;
    private int rowTop;
    /**
     * Set once a drag has moved at least one row, so the lift that ends a drag is not also read as
     * a tap.
     */
    private boolean moved;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Clears the ViewGroup default of skipping its own drawing.
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#2E8AE6"));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Translucent white (alpha 140 of 255), so the rows outside the centre show through faded.
        shadePaint.setColor(Color.argb(140, 255, 255, 255));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** 拖动不做动画,animated仅为调用方保留 */
    public void setCurrentItem(int index, boolean animated) {
        // Clamps to 0..count-1. With 10 items, 12 becomes 9 and -3 becomes 0; with 0 items the
        // bound is -1, so the result is 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // An unchanged index returns early, so no rebuild runs and listeners hear only real
        // changes.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** 按当前项重新放置可见的各项,超出范围的位置用空白占位 */
    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // With 5 visible rows and current 0, slots map to indices -2 to 2, so the first two slots
        // stay blank.
        int half = visibleItems / 2;
        View[] rows = new View[visibleItems];
        int itemHeight = 0;
        for (int r = 0; r < visibleItems; r++) {
            int index = currentItem - half + r;
            if (index >= 0 && index < count) {
                // Null is passed as the convert view, so no old view is offered to the adapter for
                // reuse.
                rows[r] = viewAdapter.getItem(index, null, this);
                // Blank slots take the height from the last real row's layout params, so the
                // adapter's item views must carry layout params. If no index is in range, the
                // height stays 0.
                itemHeight = rows[r].getLayoutParams().height;
            }
        }
        // A second pass is needed because blank slots above the current item come before any real
        // row, and the height is known only after the first pass.
        for (View row : rows) {
            if (row == null) {
                row = new View(getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
            addView(row);
        }
    }

    private View centerRow() {
        // Slot visibleItems/2 holds the current item. It is null until an adapter is set, because
        // rebuild adds no children before that.
        return getChildAt(visibleItems / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts every event, so touches on item views reach this onTouchEvent rather than the
        // children.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            View center = centerRow();
            // Refusing the down event before layout means no move or up events follow, so
            // rowHeight is never zero when divided by.
            if (center == null || center.getHeight() == 0) {
                return false;
            }
            rowHeight = center.getHeight();
            rowTop = center.getTop();
            lastY = event.getY();
            moved = false;
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // Whole rows dragged since lastY, truncated toward zero. With rowHeight 40, a 95 px
            // drag down gives 2.
            int rows = (int) ((event.getY() - lastY) / rowHeight);
            if (rows != 0) {
                moved = true;
                // lastY advances only by the rows used, so the 15 px remainder carries into the
                // next move.
                lastY += rows * rowHeight;
                // Dragging down (positive rows) selects a lower index, so the content follows the
                // finger.
                setCurrentItem(currentItem - rows);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                // Tap offset from the centre row's top, in rows. With rowHeight 40 and rowTop 80,
                // a tap at y 30 gives floor(-1.25) = -2, two items up; a tap inside the centre row
                // gives 0. floor, not a cast, keeps taps just above the centre at -1 rather than
                // 0.
                setCurrentItem(currentItem + (int) Math.floor((event.getY() - rowTop) / rowHeight));
            }
            break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View center = centerRow();
        if (center == null) {
            return;
        }
        int top = center.getTop();
        int bottom = center.getBottom();
        // Shades the areas above and below the centre row, then draws lines along its top and
        // bottom edges.
        canvas.drawRect(0, 0, getWidth(), top, shadePaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
