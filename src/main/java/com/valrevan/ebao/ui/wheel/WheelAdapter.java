package com.valrevan.ebao.ui.wheel;

/**
 * 为滚轮的适配器。使用适配器对象显示元素的滚动轮
 */
public interface WheelAdapter {
    /**
     * 获取项目的数量
     *
     */
    public int getItemsCount();

    /**
     * 获取指定项目的文本
     *
     * @param index  项目的索引
     * @return 项目的文本，或者NULL
     */
    public String getItem(int index);

    /**
     * 获取项目文本的最大长度
     *
     * @return 文本的最大长度
     */
    public int getMaximumLength();
}
