/*
 * Binds HistoryTransferListEntity items to item_history_record rows showing direction,
 * counterparty name, signed amount and date. A ViewHolder kept in each row's tag saves the four
 * findViewById lookups when rows are recycled. The list is held by reference, so the caller's
 * changes appear after notifyDataSetChanged, and the position doubles as the item id.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.HistoryRecordEntity.HistoryTransferListEntity;

import java.util.List;

/**
 * 划转历史：方向、对方姓名、金额（转出为负）与日期
 */
public class HistoryRecordAdapter extends BaseAdapter {
	private Context context;
	private List<HistoryTransferListEntity> list;

	public HistoryRecordAdapter(Context context, List<HistoryTransferListEntity> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but false gives the row the list's layout params without
			// attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_record, parent, false);
			holder = new ViewHolder();
			holder.direction = (TextView) convertView.findViewById(R.id.direction);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryTransferListEntity entity = list.get(position);
		holder.direction.setText(entity.getDirection());
		holder.name.setText(entity.getName());
		// Only the exact direction text "转出" gets a minus; any other value, null included, gets a
		// plus, e.g. "转出" with amount 50 shows "-50" and any other direction with 50 shows "+50".
		// The amount string is appended unchanged.
		holder.money.setText(("转出".equals(entity.getDirection()) ? "-" : "+") + entity.getAmount());
		holder.time.setText(entity.getTransdate());
		return convertView;
	}

	class ViewHolder {
		TextView direction;
		TextView name;
		TextView money;
		TextView time;
	}
}
