/*
 * Builds a push-message row from a Message using the item_message_list layout and a view holder
 * stored in the row's tag, so recycled rows skip the view lookups. Read flag "0" enables the title
 * and content, "1" disables them.
 */
package com.valrevan.ebao.ui.support;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.app.vo.personal.Message;
import com.valrevan.ebao.hangzhou.R;

public class PushMessageProvider implements IViewProvider {

	@Override
	public View getItemView(View convertView, LayoutInflater inflater,
			Object object) {
		PushViewHolder holder;
		// The item must be a Message, or the cast throws.
		Message info = (Message) object;
		if (convertView == null) {
			holder = new PushViewHolder();
			convertView = inflater.inflate(R.layout.item_message_list, null);
			holder.contentTV = (TextView) convertView
					.findViewById(R.id.contentTV);
			holder.titleTV = ((TextView) convertView.findViewById(R.id.titleTV));
			holder.img = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			// A reused row must have been inflated here, since its tag is cast to PushViewHolder.
			holder = (PushViewHolder) convertView.getTag();
		}
		if ("0".equalsIgnoreCase(info.getRead_flag())) {
			holder.titleTV.setEnabled(true);
			holder.contentTV.setEnabled(true);
		} else if ("1".equalsIgnoreCase(info.getRead_flag())) {
			holder.titleTV.setEnabled(false);
			holder.contentTV.setEnabled(false);
		}
		holder.titleTV.setText(info.getTitle());
		holder.contentTV.setText(info.getContent());
		return convertView;
	}

	class PushViewHolder {
		public TextView titleTV;
		public TextView contentTV;
		public ImageView img;

	}

}
