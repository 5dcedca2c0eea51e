/*
 * Binds Pharmacy items to item_find_drugstroe rows, filling name, address and phone from the
 * matching getters. Rows are recycled through convertView but, with no holder, every bind looks up
 * the three text views again. The list is held by reference, so changes made by the caller show
 * after notifyDataSetChanged.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.assistant.Pharmacy;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 定点药店列表：名称、地址与电话
 */
public class DrugStoreAdapter extends BaseAdapter {
	private Context context;
	private List<Pharmacy> list;

	public DrugStoreAdapter(Context context, List<Pharmacy> list) {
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but false attaches nothing; the row only takes the list's
			// layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_drugstroe, parent, false);
		}
		Pharmacy pharmacy = list.get(position);
		((TextView) convertView.findViewById(R.id.nameTv)).setText(pharmacy.getPharm_name());
		((TextView) convertView.findViewById(R.id.addressTv)).setText(pharmacy.getAddr());
		((TextView) convertView.findViewById(R.id.phoneTv)).setText(pharmacy.getPhone1());
		return convertView;
	}
}
