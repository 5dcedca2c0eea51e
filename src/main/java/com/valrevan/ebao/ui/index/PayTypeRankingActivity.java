/*
 * Shows a paged ranking list for the pay type named in the intent's "bundle" extra, fetched 30
 * rows at a time from the PAYTYPERANK endpoint. onCreate requests the first page with flag 0.
 * Reaching the list end calls onLoad, which requests the next page with flag 1, starting from the
 * current row count. Both go through getData(int, int), whose callback replaces or appends to
 * beans (the list the adapter draws) and then updates the empty view and the list's result size.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.valrevan.app.vo.statistics.PayTypeRank;
import com.valrevan.app.vo.statistics.PayTypeRankListInfo;
import com.valrevan.ebao.adapter.PayTypeRankingAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用排名页面
 */
public class PayTypeRankingActivity extends BaseActivity implements 
										AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	
	/**
	 * Offset and flag of the latest request, kept so the no-argument getData can send the same
	 * request again.
	 */
	private int start;
	private int state;
	private List<PayTypeRank> beans = new ArrayList<PayTypeRank>();
	private BaseAdapter adapter;
	private AutoListView listView;
	private String pay_type;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fypm);
		// Without the bundle, title and pay_type stay null.
		Bundle b = getIntent().getBundleExtra("bundle");
		if(b != null){
			title = b.getString("title");
			pay_type = b.getString("type");
		}
		// An empty title or "个人现金" gets only the "排名" suffix and any other title gets "费用排名":
		// title "X" shows "X费用排名", and a null title shows "排名".
		if(TextUtils.isEmpty(title) || "个人现金".equals(title)){
			tvTitle.setText((title == null ? "" : title)+"排名");
		}else{
			tvTitle.setText(title+"费用排名");
		}
		listView = (AutoListView)findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// The adapter is given the beans list itself, so the request callback changes that list
		// and then only needs notifyDataSetChanged.
		adapter = new PayTypeRankingAdapter(this, beans, title);
		listView.setAdapter(adapter);
		setDynamicBox(listView);
		getData(0,0);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(beans==null || beans.size()==0){
			listView.setResultSize(0);
		}
	}
	
	@Override
	public void onLoad() {
		// The next offset is the number of rows already held: after two full pages (60 rows),
		// start is 60.
		if(beans!=null && beans.size()>0){
			getData(beans==null?0:beans.size(),1);
		}else {
			listView.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		// Only closes the refresh indicator; no request is sent and the rows stay as they are.
		if(listView!=null){
			listView.onRefreshComplete();
		}
	}
	
	@Override
	protected void getData() {
		// Reuses the stored offset and flag, so a retry after a failed load-more appends instead
		// of replacing.
		if(box!=null){
			box.showLoadingLayout();
		}
		getData(start, state);
	}
	
	private void getData(int start, int state){
		this.start = start;
		this.state = state;
		RequestParams params = new RequestParams();
		params.put("pay_type", pay_type);
		params.put("start", start+"");
		params.put("count", "30");
		loadForPost(state, CommonRequestConfig.PAYTYPERANK, params, PayTypeRankListInfo.class,
				new RequestCallBack<PayTypeRankListInfo>() {
			@Override
			public void requestSuccess(int flag, PayTypeRankListInfo json) {
				List<PayTypeRank>result = json.getPayTypeRankList();
				// flag is the state that was passed to loadForPost: 0 replaces the rows and 1
				// appends the page.
				switch (flag) {
				case 0: // 刷新
					listView.onRefreshComplete();
					beans.clear();
					if(result != null){
						beans.addAll(result);
					}
					break;
				case 1: // 加载更多
					listView.onLoadComplete();
					if(result != null){
						beans.addAll(result);
					}
					break;
				}
				if(beans == null || beans.size() <= 0){
					if(box!=null){
						box.showEmptyLayout();
					}
				}else{
					if(box!=null){
						box.hideAll();
					}
				}
				// Passes this page's size rather than the total, and 0 when the page is null or
				// empty.
				if(result != null && result.size() > 0){
					listView.setResultSize(result.size());
				}else{
					listView.setResultSize(0);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			getData();
		}else{
			finish();
		}
	}
}
