/*
 * Lists past transfer recipients from History items in item_transfer_people rows, showing each
 * recipient's name and ID number. setBeans swaps the backing list without refreshing anything, so
 * the owner must then call notifyDataSetChanged. A null list is reported as zero rows, so a list
 * view asks for no items in that case.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.TransferPeopleHistoryEntity.History;

import java.util.List;

/**
 * 以往划转对象：姓名与证件号码
 */
public class TransferPeoplehistoryAdapter extends BaseAdapter {
	private Context context;
	private List<History> beans;

	public TransferPeoplehistoryAdapter(Context context, List<History> beans) {
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Only the reference changes here; the visible rows stay as they were until the adapter is
	 * notified.
	 */
	public void setBeans(List<History> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// The null check applies only to the count. getItem and getView assume that a non-zero
		// count means the list is set.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_transfer_people, parent, false);
		}
		History history = beans.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(history.getTo_name());
		((TextView) convertView.findViewById(R.id.identity)).setText(history.getTo_idno());
		return convertView;
	}
}
