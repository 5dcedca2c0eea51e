/*
 * Shows a single-column list of ConditionType items, highlights the tapped row and reports it
 * through OnSelectListener with its value and name. setData copies the items into the internal
 * list and refreshes the adapter. A tap stores the position in selected, redraws the rows so only
 * that row carries the highlight colours, then calls the listener. selected starts at 0, so the
 * first row is highlighted before any tap, and setData does not reset it.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevan.ebao.model.ConditionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列筛选条件列表,选中项高亮
 */
public class FirstConditionView extends ListView {

    /**
     * Receives the chosen item's value first and its display name second.
     */
    public interface OnSelectListener {
        void getValue(String value, String showText);
    }

    private final List<ConditionType> data = new ArrayList<ConditionType>();
    private int selected = 0;
    private OnSelectListener onSelectListener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so padding and text size are set only when a row is first
            // created.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                // 12 dp converted to pixels, with the left padding doubled; at density 2 this
                // gives 48 px on the left and 24 px on the other sides.
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad + pad, pad, pad, pad);
                tv.setTextSize(15);
            }
            tv.setText(data.get(position).getName());
            // Colours are set on every call because a recycled row still carries the colours of
            // the row it showed before.
            boolean isSelected = position == selected;
            tv.setTextColor(Color.parseColor(isSelected ? "#2E8AE6" : "#333333"));
            tv.setBackgroundColor(Color.parseColor(isSelected ? "#E3EFFB" : "#FFFFFF"));
            return tv;
        }
    };

    public FirstConditionView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                // Redrawing all rows clears the highlight from the previously selected row.
                adapter.notifyDataSetChanged();
                ConditionType type = data.get(position);
                // The listener has to be set before the first tap, since it is called directly.
                onSelectListener.getValue(type.getValue(), type.getName());
            }
        });
    }

    public void setData(List<ConditionType> items) {
        // Items are copied into the view's own list, so later changes to the caller's list appear
        // only after another setData call.
        data.clear();
        data.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
