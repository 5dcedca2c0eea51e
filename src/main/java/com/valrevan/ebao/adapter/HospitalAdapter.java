/*
 * Binds Hosp items to item_find_hospital rows: a thumbnail loaded through the shared ImageLoader,
 * then name, level label, address and phone. Rows are recycled with a ViewHolder in the view tag,
 * so the five view lookups happen only on first inflation. levelName turns the level code into a
 * display label.
 */
package com.valrevan.ebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrevan.app.vo.assistant.Hosp;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.support.ImageDisplayOptions;

import java.util.List;

/**
 * 定点医院列表：图片、名称、等级、地址与电话
 */
public class HospitalAdapter extends BaseAdapter {
	private Context context;
	private List<Hosp> list;

	public HospitalAdapter(Context context, List<Hosp> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_hospital, parent, false);
			holder = new ViewHolder();
			holder.hospImg = (ImageView) convertView.findViewById(R.id.hospImg);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.levelTv = (TextView) convertView.findViewById(R.id.levelTv);
			holder.addressTv = (TextView) convertView.findViewById(R.id.addressTv);
			holder.phoneTv = (TextView) convertView.findViewById(R.id.phoneTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Hosp hosp = list.get(position);
		// The URL comes from ImageDisplayOptions.getThumbUrl with the hospital display options;
		// loading is asynchronous, so the row is returned before the image arrives.
		ImageLoader.getInstance().displayImage(ImageDisplayOptions.getThumbUrl(hosp.getImage()),
				holder.hospImg, ImageDisplayOptions.getInstance().hospOptions);
		holder.nameTv.setText(hosp.getHosp_name());
		holder.levelTv.setText(levelName(hosp.getLevel()));
		holder.addressTv.setText(hosp.getAddr());
		holder.phoneTv.setText(hosp.getPhone1());
		return convertView;
	}

	/**
	 * 等级代码与医院列表的等级筛选值相同（30、20、8、0），其他值原样显示
	 */
	private String levelName(String level) {
		// e.g. "20" gives the second-level label, while "5" is shown as "5"; null matches no
		// branch and is returned unchanged.
		if ("30".equals(level)) {
			return "三级医院";
		} else if ("20".equals(level)) {
			return "二级医院";
		} else if ("8".equals(level)) {
			return "社区医院";
		} else if ("0".equals(level)) {
			return "其他";
		}
		return level;
	}

	class ViewHolder {
		ImageView hospImg;
		TextView nameTv;
		TextView levelTv;
		TextView addressTv;
		TextView phoneTv;
	}
}
