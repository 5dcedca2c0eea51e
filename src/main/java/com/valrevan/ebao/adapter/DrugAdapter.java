/*
 * Adapts a list of NRDL items to item_drug rows, each showing the item name and a second text
 * chosen by the type string. Views are reused through a ViewHolder stored in the row's tag, so
 * findViewById runs only when a row is first inflated. The two-argument constructor defaults the
 * type to "1". The list is held by reference, so the caller's later edits appear after
 * notifyDataSetChanged.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.app.vo.knowledge.NRDL;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 药品目录（type "1"）或医疗服务目录（type "2"）列表
 */
public class DrugAdapter extends BaseAdapter {
	private Context context;
	private List<NRDL> list;
	private String type;

	public DrugAdapter(Context context, List<NRDL> list) {
		this(context, list, "1");
	}

	public DrugAdapter(Context context, List<NRDL> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row the list's layout
			// params and leaves attaching to the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_drug, parent, false);
			holder = new ViewHolder();
			holder.drugTv = (TextView) convertView.findViewById(R.id.drugTv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NRDL nrdl = list.get(position);
		holder.drugTv.setText(nrdl.getMi_item_name());
		// 药品显示剂型，医疗服务显示类别
		holder.typeTv.setText("2".equals(type) ? nrdl.getAb_name() : nrdl.getDrug_form());
		return convertView;
	}

	class ViewHolder {
		TextView drugTv;
		TextView typeTv;
	}
}
