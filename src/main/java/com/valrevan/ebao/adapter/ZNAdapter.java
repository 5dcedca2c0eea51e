/*
 * Binds Knowledge items to item_zs_search_result rows, showing each item's title and publish time.
 * This is the layout QuestionAdapter also uses, with titleTv and timeTv cached in a ViewHolder
 * held in the row's tag so recycled rows skip the lookups.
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
 * 知识列表：标题与发布时间
 */
public class ZNAdapter extends BaseAdapter {
	private Context context;
	private List<Knowledge> list;

	public ZNAdapter(Context context, List<Knowledge> list) {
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
			// The shared layout must keep the titleTv and timeTv ids for both adapters to work.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zs_search_result, parent, false);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Knowledge knowledge = list.get(position);
		holder.titleTv.setText(knowledge.getTitle());
		// Here the time is the publish time, whereas QuestionAdapter puts the question time in the
		// same slot.
		holder.timeTv.setText(knowledge.getPub_time());
		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
		TextView timeTv;
	}
}
