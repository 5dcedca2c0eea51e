package com.valrevan.ebao.ui.wheel;

/**
 * 项变化的接口
 */
public interface OnWheelChangedListener {
    /**
     * 项变化时调用
     *
     * @param wheel    是被改变的轮
     * @param oldValue 滚轮先前的值
     * @param newValue 滚轮新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
