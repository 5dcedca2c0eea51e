/*
 * Feeds a dropdown of remembered login names, narrowed to those that start with the typed text.
 * names holds the full list and shown holds the subset currently displayed, and both start as the
 * same list. The Filter from getFilter builds matches from names in performFiltering, which
 * Android runs on a worker thread. publishResults then swaps shown and notifies the list on the UI
 * thread.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录名下拉：列出记住的用户名中以已输入文字开头的那些
 */
public class UserNameAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private List<String> names;
	/**
	 * shown starts out as the same object as names. Filtering replaces it with a new list and
	 * never modifies names.
	 */
	private List<String> shown;

	public UserNameAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
		this.shown = names;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_username, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(shown.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// A new Filter is created on each call; it shares only this adapter's fields.
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				List<String> result = new ArrayList<String>();
				for (String name : names) {
					// A null prefix, as when the constraint is cleared, keeps every name. Matching
					// is case-sensitive, so "ab" matches "abc" but not "Abc".
					if (prefix == null || name.startsWith(prefix.toString())) {
						result.add(name);
					}
				}
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				// getCount, getItem and getView all read shown, so they reflect this result after
				// the notify.
				shown = (List<String>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
