/*
 * Lists PayTypeRank entries in item_fypm rows, each showing the settlement date, the institution
 * name, the treatment type, the total cost and the amount paid by one payment type. The title
 * given at construction labels that last amount on every row, so one adapter instance serves a
 * single payment type. Each row's views are cached in a ViewHolder kept as the row's tag.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.statistics.PayTypeRank;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 按支付方式的费用排名；title 是支付方式名称，用作本项金额的标签
 */
public class PayTypeRankingAdapter extends BaseAdapter {
	private Context context;
	private List<PayTypeRank> list;
	/**
	 * The same label is used on all rows, and it cannot be changed after construction.
	 */
	private String title;

	public PayTypeRankingAdapter(Context context, List<PayTypeRank> list, String title) {
		this.context = context;
		this.list = list;
		this.title = title;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fypm, parent, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.item_fypm_time);
			holder.hosp = (TextView) convertView.findViewById(R.id.item_fypm_hosp);
			holder.type = (TextView) convertView.findViewById(R.id.item_fypm_type);
			holder.allspend = (TextView) convertView.findViewById(R.id.item_fypm_allspend);
			holder.spend = (TextView) convertView.findViewById(R.id.item_fypm_spend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayTypeRank rank = list.get(position);
		holder.time.setText(rank.getSettlement_date());
		holder.hosp.setText(rank.getEnt_name());
		holder.type.setText(rank.getTreat_type());
		// With a treatment cost of 300, this shows "总费用：300元".
		holder.allspend.setText("总费用：" + rank.getTreat_cost() + "元");
		// With the title "统筹支付" and a paid amount of 120, this shows "统筹支付：120元". A null title is
		// concatenated as the text "null".
		holder.spend.setText(title + "：" + rank.getPay_amount() + "元");
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView hosp;
		TextView type;
		TextView allspend;
		TextView spend;
	}
}
