package com.valrevan.ebao.ui.wheel;

/**
 * 滚轮点击接口
 */
public interface OnWheelClickedListener {
    /**
     * 在指定位置单击项目时调用
     *
     * @param wheel    被点击的滑轮
     * @param itemIndex 在滚轮项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
