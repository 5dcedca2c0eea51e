/*
 * Builds a system-message row from a Message, reusing a recycled row through a tagged view holder.
 * Read flag "0" enables the title and content text, "1" disables them, and the icon shows only for
 * messages carrying a tm_msg_id.
 */
package com.valrevan.ebao.ui.support;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.app.vo.personal.Message;
import com.valrevan.ebao.hangzhou.R;

public class LocalMessageProvider implements IViewProvider {

	@Override
	public View getItemView(View convertView, LayoutInflater inflater,
			Object object) {
		LocalViewHolder holder;
		// The item must be a Message, or the cast throws ClassCastException.
		Message info = (Message) object;
		if (convertView == null) {
			holder = new LocalViewHolder();
			convertView = inflater
					.inflate(R.layout.item_message_list_sys, null);
			holder.contentTV = (TextView) convertView
					.findViewById(R.id.contentTV);
			holder.titleTV = ((TextView) convertView.findViewById(R.id.titleTV));
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (LocalViewHolder) convertView.getTag();
		}
		// Any other flag value leaves the enabled state the recycled row already had.
		if ("0".equalsIgnoreCase(info.getRead_flag())) {
			holder.titleTV
					.setEnabled(true);
			holder.contentTV.setEnabled(true);
		} else if ("1".equalsIgnoreCase(info.getRead_flag())) {
			holder.titleTV
					.setEnabled(false);
			holder.contentTV.setEnabled(false);
		}
       // An empty or null tm_msg_id hides the icon with GONE, so it takes no space.
       if(TextUtils.isEmpty(info.getTm_msg_id())){
    	   holder.img.setVisibility(View.GONE);
       }else{
    	   holder.img.setVisibility(View.VISIBLE);
       }
		holder.titleTV.setText(info.getTitle());
		holder.contentTV.setText(info.getContent());
		return convertView;
	}

	class LocalViewHolder {
		public TextView titleTV;
		public TextView contentTV;
		public ImageView img;

	}

}
