package com.valrevan.ebao.ui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取滚轴上的元素数量
     *
     * @return 元素数量
     */
    public int getItemsCount();

    /**
     * 返回滚轴上的一个元素
     *
     * @param index      所需的项目,在范围的索引(0)getItemsCount()
     * @param convertView 的缓存视图提供视图reusage
     * @param parent     摘要的视图将附加到视图
     * @return 包含该位置内容的视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空项目对象,代表超出滚动限制的项目
     *
     * @param convertView 的缓存视图提供视图reusage
     * @param parent     (父)父视图的视图将附加到
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者移动,以获得新的数据时想要得到
     * @param observer 观察者注册
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个观察者是对象,当你不需要更多的更新
     * @param observer 要注销的观察者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
