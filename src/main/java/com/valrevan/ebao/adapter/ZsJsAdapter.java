/*
 * Shows only the title of each Knowledge item, in item_zsjs rows. No holder is kept, so titleTv is
 * found by id on every bind.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 名词解释列表：名词
 */
public class ZsJsAdapter extends BaseAdapter {
	private Context context;
	private List<Knowledge> list;

	public ZsJsAdapter(Context context, List<Knowledge> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zsjs, parent, false);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv);
		// The item is read afresh from the list at each bind, so a recycled row always gets the
		// title for its new position.
		titleTv.setText(list.get(position).getTitle());
		return convertView;
	}
}
