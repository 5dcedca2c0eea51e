/*
 * ListView with a text header for pull-to-refresh and a text footer for loading more pages. The
 * header is collapsed by a negative top padding. Dragging at the top grows that padding by half
 * the finger distance and moves state through NONE, PULL and RELEASE. Lifting in RELEASE enters
 * REFRESHING and calls the refresh listener until onRefreshComplete resets it. A load starts when
 * scrolling stops on the last row or the footer is tapped, unless a load or refresh is running or
 * loadFull is set. It ends with onLoadComplete, and setResultSize decides whether more pages
 * remain.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevan.ebao.request.CommonRequestConfig;

/**
 * 带下拉刷新头部和加载更多尾部的ListView
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Pull states: NONE when idle, PULL while dragged less than the header height, RELEASE once
     * past it, and REFRESHING until onRefreshComplete.
     */
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    private final TextView header;
    private final TextView footer;
    private final int padding;
    private int headerHeight;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    private int state = NONE;
    private boolean recorded;
    private float startY;
    private int firstVisibleItem;

    /**
     * True from load until onLoadComplete. Meanwhile it blocks another load and stops a pull from
     * moving the header.
     */
    private boolean loading;
    /** 最后一页不足PAGESIZE条时为true,不再加载 */
    private boolean loadFull = true;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = (int) (15 * getResources().getDisplayMetrics().density);

        header = createTextView(context);
        header.setText("下拉刷新");
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measured with unspecified specs before any layout, so headerHeight is the text height
        // plus both paddings. At density 2, that is 30 px of padding on each side.
        headerHeight = header.getMeasuredHeight();
        // A top padding of padding minus headerHeight collapses the header to zero height. With
        // headerHeight 98 and padding 30, the top is -68, and -68 + 38 text + 30 bottom = 0.
        topPadding(padding - headerHeight);
        // Added as not selectable, so the header does not act as a clickable list item.
        addHeaderView(header, null, false);

        footer = createTextView(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addFooterView(footer, null, false);
        // Before an adapter exists, loadFull is true and the row count is 0, so the footer starts
        // with empty text.
        updateFooter();

        setOnScrollListener(this);
    }

    private TextView createTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** 下拉刷新总是开启,调用方只传 true */
    public void setHeaderVisible(boolean visible) {
    }

    public void onRefreshComplete() {
        state = NONE;
        header.setText("下拉刷新");
        topPadding(padding - headerHeight);
    }

    public void onLoadComplete() {
        loading = false;
        updateFooter();
    }

    /**
     * 传入最后一页的条数,不足一页说明已全部加载
     */
    public void setResultSize(int resultSize) {
        // A page of exactly PAGESIZE rows keeps loading possible; any smaller page marks the list
        // as fully loaded.
        loadFull = resultSize < CommonRequestConfig.PAGESIZE;
        updateFooter();
    }

    private void updateFooter() {
        ListAdapter adapter = getAdapter();
        // Data rows only: the adapter ListView returns when headers or footers exist also counts
        // them, so they are subtracted.
        int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (loading) {
            footer.setText("正在加载...");
        } else if (!loadFull) {
            footer.setText("加载更多");
        } else if (rows > 0) {
            footer.setText("已加载全部");
        } else {
            footer.setText("");
        }
    }

    private void load() {
        // Allows one load at a time, none during a refresh and none after the last page.
        if (loading || loadFull || state == REFRESHING) {
            return;
        }
        loading = true;
        // The footer shows the loading text before the listener runs, so a listener that finishes
        // at once and calls onLoadComplete leaves the footer correct.
        updateFooter();
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }

    private void topPadding(int top) {
        header.setPadding(0, top, 0, padding);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when scrolling stops with the
        // footer on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for onTouchEvent, which starts a pull only while position 0 (the header) is
        // visible.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Records the start point only when the header position is showing; otherwise a later
            // move that reaches the top records it then.
            if (firstVisibleItem == 0) {
                recorded = true;
                startY = ev.getY();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!recorded && firstVisibleItem == 0) {
                recorded = true;
                startY = ev.getY();
            }
            if (recorded && state != REFRESHING && !loading) {
                // Half the finger distance, truncated to int before halving. A 251 px drag down
                // gives 125.
                int space = (int) (ev.getY() - startY) / 2;
                if (space <= 0) {
                    state = NONE;
                    topPadding(padding - headerHeight);
                } else {
                    // With headerHeight 98, a space of 60 stays PULL and a space of 125 becomes
                    // RELEASE.
                    state = space < headerHeight ? PULL : RELEASE;
                    header.setText(state == PULL ? "下拉刷新" : "松开刷新");
                    // Adding space to the collapsed padding makes the header's visible height
                    // equal to space.
                    topPadding(padding - headerHeight + space);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Cleared on every lift or cancel, so the next gesture records a fresh start point.
            recorded = false;
            if (state == RELEASE) {
                state = REFRESHING;
                header.setText("正在刷新...");
                // A top padding equal to the base padding shows the header at full size while
                // refreshing.
                topPadding(padding);
                onRefreshListener.onRefresh();
            } else if (state == PULL) {
                state = NONE;
                topPadding(padding - headerHeight);
            }
            break;
        }
        // Every event still goes to ListView, so normal scrolling continues alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }
}
