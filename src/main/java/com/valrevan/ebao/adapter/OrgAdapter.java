/*
 * Shows Handle entries in item_find_org rows, each with the name, the address and the first phone
 * number. No holder is kept, so the three TextViews are looked up by id on every bind, whether the
 * row is new or recycled.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.assistant.Handle;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 经办机构列表：名称、地址与电话
 */
public class OrgAdapter extends BaseAdapter {
	private Context context;
	private List<Handle> list;

	public OrgAdapter(Context context, List<Handle> list) {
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
			// Passing parent with attachToRoot false applies the parent's layout params while
			// leaving it to the list to add the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_org, parent, false);
		}
		// All three texts are overwritten on each bind, so a recycled row keeps no values from the
		// entry it showed before.
		Handle handle = list.get(position);
		((TextView) convertView.findViewById(R.id.nameTv)).setText(handle.getHandle_name());
		((TextView) convertView.findViewById(R.id.addressTv)).setText(handle.getAddress());
		((TextView) convertView.findViewById(R.id.phoneTv)).setText(handle.getPhone1());
		return convertView;
	}
}
