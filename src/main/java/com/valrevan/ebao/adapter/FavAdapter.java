/*
 * Shows MyDocStore titles in item_fav rows; in delete mode each row's checkbox adds or removes its
 * item in selects, keyed by row position. setDel and setAll reset the selection first,
 * setAll(true) then selects every row, and delete removes the selected items from the shared list.
 * After setAll, delete and each checkbox click the listener receives the new selection count, so
 * setListener must be called before any of them.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrevan.app.vo.personal.MyDocStore;
import com.valrevan.ebao.hangzhou.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 我的收藏列表。删除模式下每行有勾选框，选中的行按位置记在 selects 中。
 */
public class FavAdapter extends BaseAdapter {
	private Context context;
	private List<MyDocStore> list;
	private boolean isDel;
	/**
	 * Keyed by position at the time of selection; the value is the item itself, so delete can
	 * remove by object rather than by index.
	 */
	private ConcurrentHashMap<Integer, Object> selects = new ConcurrentHashMap<Integer, Object>();
	private OnCheckListener listener;

	public interface OnCheckListener {
		void onCheck(int size);
	}

	public FavAdapter(Context context, List<MyDocStore> list) {
		this.context = context;
		this.list = list;
	}

	public void setListener(OnCheckListener listener) {
		this.listener = listener;
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
		// Switching mode drops earlier selections and rebinds rows so the checkboxes appear or
		// vanish.
		selects.clear();
		notifyDataSetChanged();
	}

	public void setAll(boolean all) {
		selects.clear();
		if (all) {
			for (int i = 0; i < list.size(); i++) {
				// e.g. a list of 3 gives keys 0, 1 and 2 and a reported count of 3.
				selects.put(i, list.get(i));
			}
		}
		notifyDataSetChanged();
		onCheck();
	}

	public ConcurrentHashMap<Integer, Object> getSelects() {
		return selects;
	}

	/**
	 * 从列表中移除选中的收藏
	 */
	public void delete() {
		// removeAll matches by equals, so every list entry equal to a selected item goes,
		// duplicates included.
		list.removeAll(selects.values());
		selects.clear();
		notifyDataSetChanged();
		onCheck();
	}

	private void onCheck() {
		listener.onCheck(selects.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fav, parent, false);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleTv.setText(list.get(position).getDoc_title());
		holder.cb.setVisibility(isDel ? View.VISIBLE : View.GONE);
		// Checked state is restored from selects because a recycled row may have been checked for
		// another position.
		holder.cb.setChecked(selects.containsKey(position));
		// A new listener is set on every bind so the captured position is this row's, not the one
		// the recycled view showed before.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					selects.put(position, list.get(position));
				} else {
					selects.remove(position);
				}
				onCheck();
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox cb;
		TextView titleTv;
	}
}
