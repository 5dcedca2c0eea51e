package com.valrevan.ebao.ui.wheel;

/**
 * 滚轮滚动监听器接口
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮滚动开始时调用
     *
     * @param wheel 是被滚动的滑轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚轮滚动结束时调用
     *
     * @param wheel 是被滚动的滑轮
     */
    void onScrollingFinished(WheelView wheel);
    }
