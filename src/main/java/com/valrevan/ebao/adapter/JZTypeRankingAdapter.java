/*
 * Binds TreatTypeRank items to item_type_ranking rows: settlement date, treatment type, and cost
 * with 元 appended. Rows reuse convertView but look up all three text views on every bind. The list
 * is held by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.statistics.TreatTypeRank;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 按就诊类型的费用排名：结算日期、类型与费用
 */
public class JZTypeRankingAdapter extends BaseAdapter {
	private Context context;
	private List<TreatTypeRank> list;

	public JZTypeRankingAdapter(Context context, List<TreatTypeRank> list) {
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
			// Inflating with the parent but false gives the row the list's layout params without
			// attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_type_ranking, parent, false);
		}
		TreatTypeRank rank = list.get(position);
		((TextView) convertView.findViewById(R.id.timeTv)).setText(rank.getSettlement_date());
		((TextView) convertView.findViewById(R.id.typeTv)).setText(rank.getTreat_type());
		((TextView) convertView.findViewById(R.id.amountTv)).setText(rank.getTreat_cost() + "元");
		return convertView;
	}
}
