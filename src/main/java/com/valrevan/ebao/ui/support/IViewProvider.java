/*
 * Adapters for list and grid views delegate building each item's view to implementations.
 */
package com.valrevan.ebao.ui.support;

import android.view.LayoutInflater;
import android.view.View;

/**
 * listview、gridview等组装view适配器
 * 
 */
public interface IViewProvider {
	public View getItemView(View convertView, LayoutInflater inflater,
			Object object);
}
