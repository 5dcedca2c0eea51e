/*
 * Base for wheel adapters that supplies two defaults: getEmptyItem returns null, and observer
 * registration does nothing. Subclasses implement the rest of WheelViewAdapter.
 */
package com.valrevan.ebao.ui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器的基类:没有空项视图,数据不变化
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
