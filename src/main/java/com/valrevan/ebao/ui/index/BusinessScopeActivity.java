/*
 * Loads a list of sections for the handle_id passed in the intent's "bundle" extra and adds one
 * inflated view per section to a vertical layout. Sections with children get a coloured header and
 * a ListView backed by MyAdapter, which shows at most CHILD_MAX_COUNT rows until a toggle expands
 * it. Sections without children get a plain header with a separator line. onStart fetches only
 * while sobs is null or empty, and initData adds views only for a non-empty list, so sections are
 * never appended twice. An empty response shows the box's empty layout.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrevan.app.vo.assistant.HandleSob;
import com.valrevan.app.vo.assistant.HandleSobListInfo;
import com.valrevan.app.vo.assistant.HandleSobSub;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.List;

/*
 * 业务范围
 */
public class BusinessScopeActivity extends BaseActivity {
	private String handle_id;
	private LayoutInflater inflater;
	private ScrollView scrollView;
	private LinearLayout layout;
	/**
	 * Header colours cycle by flag, which counts only sections that have children; the fifth such
	 * section gets flag 4, and 4 % 4 picks scope_title1 again.
	 */
	private int[] bgHeader = {R.color.scope_title1,R.color.scope_title2,R.color.scope_title3,R.color.scope_title4};
	private static final int CHILD_MAX_COUNT = 8;
	private int flag;
	private List<HandleSob> sobs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_scope);
		tvTitle.setText(R.string.business_scope);
		// Without the extra, handle_id stays null and is still sent with the request.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle != null){
			handle_id = bundle.getString("handle_id");
		}
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		setDynamicBox(scrollView);
		
		layout = (LinearLayout)findViewById(R.id.layout);
		
		inflater = LayoutInflater.from(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Refetches on every start while the last response was empty or never arrived, and skips
		// the request once sections are shown.
		if(sobs == null || sobs.size() == 0){
			getData();
		}
	}
	
	@Override
	protected void getData() {
		box.showLoadingLayout();
		RequestParams params = new RequestParams();
		params.put("handle_id", handle_id);
		
		loadForPost(0, CommonRequestConfig.HANDLESOB, params, HandleSobListInfo.class, new RequestCallBack<HandleSobListInfo>() {
			
			@Override
			public void requestSuccess(int flag, HandleSobListInfo json) {
				List<HandleSob> sobs = json.getHandleSobList();
				initData(sobs);
			}
		});
		
	}
	
	private void initData(List<HandleSob> sobs) {
		this.sobs = sobs;
		if(sobs != null && sobs.size() > 0){
			
			box.hideAll();
			
			for (int i = 0; i < sobs.size(); i++) {
				
				
				
				final HandleSob sob = sobs.get(i);
				final List<HandleSobSub> subs = sob.getSobList();
				
				if(subs != null && subs.size() > 0){//有子集
					View view = inflater.inflate(R.layout.layout_bussiness_scope, layout, false);
					TextView headerTv = (TextView)view.findViewById(R.id.headerTv);
					headerTv.setBackgroundColor(getResources().getColor(bgHeader[flag % bgHeader.length]));
					flag++;
					headerTv.setText(sob.getSob_name());
					
					ListView listView = (ListView)view.findViewById(R.id.listView);
					final MyAdapter adapter = new MyAdapter(subs, CHILD_MAX_COUNT);
					listView.setAdapter(adapter);
					
					final ToggleButton tBtn = (ToggleButton)view.findViewById(R.id.tBtn);
					// The toggle appears only when rows would be hidden: 8 children hide it, and 9
					// show it with one row held back.
					if(subs.size() <= CHILD_MAX_COUNT){
						tBtn.setVisibility(View.GONE);
					}else{
						tBtn.setVisibility(View.VISIBLE);
					}
					
					tBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if(isChecked){
								// setShowCount clamps to the list size and refreshes the list, so
								// passing subs.size() shows every row.
								adapter.setShowCount(subs.size());
							}else{
								adapter.setShowCount(CHILD_MAX_COUNT);
							}
						}
					});
					
					layout.addView(view);
					
				}else{
					View view = inflater.inflate(R.layout.layout_bussiness_scope2, layout, false);
					View lineView = view.findViewById(R.id.lineView);
					TextView headerTv = (TextView)view.findViewById(R.id.headerTv);
					headerTv.setText(sob.getSob_name());
					
					// The separator shows only after a section with children; the first section
					// hides it, and other cases keep the layout's own visibility.
					if(i > 0){
						HandleSob preSob = sobs.get(i - 1);
						List<HandleSobSub> preSubs = preSob.getSobList();
						if(preSubs != null && preSubs.size() > 0){
							lineView.setVisibility(View.VISIBLE);
						}
					}else{
						lineView.setVisibility(View.INVISIBLE);
					}
					
					layout.addView(view);
				}
				
			
			}
		}else{
			box.showEmptyLayout();
		}
	}

	private class MyAdapter extends BaseAdapter{
		
		private List<HandleSobSub> subs;
		private int showCount;
				

		public MyAdapter(List<HandleSobSub> subs,int showCount) {
			this.subs = subs;
			// Clamped so getCount never exceeds the list: 5 children with a limit of 8 give 5
			// rows, so getView is only asked for positions that exist.
			this.showCount = showCount > subs.size() ? subs.size() : showCount;
		}
		
		public void setShowCount(int showCount){
			this.showCount = showCount > subs.size() ? subs.size() : showCount;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return showCount;
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used; getView reads subs directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows are reused through the ViewHolder tag, so findViewById runs once per
			// row view.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_business_scope, parent,false);
				holder.titleTv = (TextView)convertView.findViewById(R.id.titleTv);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			HandleSobSub sub = subs.get(position);
			holder.titleTv.setText(sub.getSob_name());
			
			return convertView;
		}
		
		class ViewHolder{
			TextView titleTv;
		}

	}
	
}
