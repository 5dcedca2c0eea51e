/*
 * Adapts a list of VisitRecord objects to rows of the item_jyjl layout, one row per record, in
 * list order. getView inflates a row only when no recycled view is passed in. It caches the row's
 * five TextViews in a ViewHolder stored as the view's tag, so a reused row skips the id lookups.
 * The adapter keeps the caller's list by reference rather than a copy.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.treatment.VisitRecord;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 就诊记录：结算日期、医院、就诊类型、结算类型与金额
 */
public class JzjlAdapter extends BaseAdapter {
	private Context context;
	private List<VisitRecord> list;

	public JzjlAdapter(Context context, List<VisitRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, because both the count and the binding read it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id follows the slot rather than the record when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jyjl, parent, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.item_jyjl_time);
			holder.hosp = (TextView) convertView.findViewById(R.id.item_jyjl_hosp);
			holder.type = (TextView) convertView.findViewById(R.id.item_jyjl_type);
			holder.type1 = (TextView) convertView.findViewById(R.id.item_jyjl_type1);
			holder.money = (TextView) convertView.findViewById(R.id.item_jyjl_money);
			convertView.setTag(holder);
		} else {
			// The cast depends on convertView always being a row this adapter inflated, whose tag
			// was set to a ViewHolder above.
			holder = (ViewHolder) convertView.getTag();
		}
		VisitRecord record = list.get(position);
		holder.time.setText(record.getSettlement_date());
		holder.hosp.setText(record.getEnt_name());
		holder.type.setText(record.getTreat_type());
		holder.type1.setText(record.getSettlement_type());
		// The amount is joined to the yuan sign by string concatenation, so an amount of 12.5
		// shows as "12.5元".
		holder.money.setText(record.getAmount() + "元");
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView hosp;
		TextView type;
		TextView type1;
		TextView money;
	}
}
