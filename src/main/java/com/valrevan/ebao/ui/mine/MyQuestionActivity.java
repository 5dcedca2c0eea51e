/*
 * Shows the user's questions in a list that supports pull-to-refresh and load-more, plus a button
 * that opens MyAshActivity. onCreate gives the list an inner adapter and registers the activity as
 * its refresh and load listener; those two callbacks have empty bodies. The adapter reports ten
 * rows and binds no per-row data. Tapping a row's image calls showPop with that row's view and
 * then starts QuestionDetailActivity.
 */
package com.valrevan.ebao.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.knowledge.MyAshActivity;
import com.valrevan.ebao.ui.knowledge.QuestionDetailActivity;
import com.valrevan.ebao.view.AutoListView;

public class MyQuestionActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	
	/**
	 * Created on the first showPop call and reused afterwards, so its size comes from the first
	 * anchor view it was shown for.
	 */
	private PopupWindow popupWindow;
	private AutoListView listView;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		tvTitle.setText(R.string.my_question);
		empty =(TextView) findViewById(android.R.id.empty);
		findViewById(R.id.subBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(MyAshActivity.class);
			}
		});
		listView = (AutoListView) findViewById(R.id.listview);
		listView.setAdapter(new MyAdapter());
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
	}
	
	/**
	 * Shows a popup with the no-reply text below v, shifted right by v's left padding. The first
	 * call sizes the window to v's width minus its horizontal padding and to v's height. Later
	 * calls keep that size even for a different anchor. Focusable plus outside-touchable lets a
	 * tap outside the popup dismiss it.
	 */
	public void showPop(View v){
		if (popupWindow == null) {
			View layout = LayoutInflater.from(MyQuestionActivity.this).inflate(R.layout.pop_jz_text, null);
			popupWindow = new PopupWindow(layout, v.getWidth()- v.getPaddingLeft()- v.getPaddingRight(), v.getHeight());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jzxx_pop));
		}
		TextView textView = (TextView) popupWindow.getContentView().findViewById(R.id.popTv);
		textView.setText(R.string.no_reply);
		popupWindow.showAsDropDown(v, v.getPaddingLeft(), 0);
		popupWindow.update();
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Fixed at ten, while getItem and getItemId return null and 0, so no row holds data
			// for its position.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Passing the parent with attachToRoot false applies the list's layout params
				// without adding the row to the parent here.
				convertView = LayoutInflater.from(MyQuestionActivity.this).inflate(R.layout.item_my_question, parent, false);
				holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Final copy of the row view, so the popup anchors to the whole row rather than to the
			// tapped image.
			final View view = convertView;
			holder.img.setImageResource(R.drawable.ic_unreply);
			// A recycled row gets a new listener on every bind, replacing the one from its
			// previous position.
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPop(view);
					startActivity(QuestionDetailActivity.class);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView dateTv;
			TextView contentTv;
			ImageView img;
		}
		
	}

}
