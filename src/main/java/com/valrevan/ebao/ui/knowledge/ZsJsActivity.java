/*
 * Lists knowledge items of one type in pages of 30, supports loading more, and opens
 * ZsJsDetailActivity by id when an item is tapped. getData(start, state) records its arguments,
 * posts start, count and type to the query endpoint, and merges the reply into beans, which the
 * adapter displays. The no-argument getData override resends the last recorded request. State 0
 * replaces the list and state 1 appends to it.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.app.vo.knowledge.KnowledgeInfo;
import com.valrevan.ebao.adapter.ZsJsAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 按类型分页展示的知识列表
 */
public class ZsJsActivity extends BaseActivity implements  AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Offset and mode of the last request, kept so getData() can resend it.
	 */
	private int start;
	private int state;
	private AutoListView listView;
	private ZsJsAdapter adapter;
	private List<Knowledge> beans = new ArrayList<Knowledge>();
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zsjs);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// type falls back to "FILE_TYPE3" only when the bundle exists but lacks the key; with
			// no bundle it stays null.
			type = bundle.getString("type","FILE_TYPE3");
		}
		tvTitle.setText(R.string.zs_js_title);
		findViewById(R.id.lineLayout).setVisibility(View.GONE);
		listView = (AutoListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter=new ZsJsAdapter(this, beans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows count as positions and are subtracted. Taps on a header or footer
				// fall outside 0..size-1 and are ignored.
				int pos=position - listView.getHeaderViewsCount();
				if(pos>=0&&pos<beans.size()){
					Knowledge bean=beans.get(pos);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getDoc_ss_id());
					startActivity(ZsJsDetailActivity.class, bundle);
				}
			}
		});
		setDynamicBox(contentLayout);
		getData(0, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (beans == null || beans.size() == 0) {
			listView.setResultSize(0);
		}
	}

	@Override
	public void onLoad() {
		// The next page starts at the current item count: with 30 items loaded, the request asks
		// for start 30 and count 30. With nothing loaded, the load is simply marked complete.
		if (beans != null && beans.size() > 0) {
			getData(beans == null ? 0 : beans.size(), 1);
		} else {
			listView.onLoadComplete();
		}
	}

	@Override
	protected void getData() {
		super.getData();
		getData(start, state);
	}

	// state: 0 刷新, 1 加载更多
	private void getData(int start, int state) {
		if (box != null && state == 0) {
			box.showLoadingLayout();
		}
		this.start = start;
		this.state = state;
		RequestParams params = new RequestParams();
		params.put("start", start + "");
		params.put("count", "30");
		params.put("type", type);
		// state is passed as the flag, comes back in requestSuccess, and selects the replace or
		// the append branch.
		loadForPost(state, CommonRequestConfig.QUERYKNOWLEDGE, params,
				KnowledgeInfo.class,
				new RequestCallBack<KnowledgeInfo>() {
					@Override
					public void requestSuccess(int flag, KnowledgeInfo json) {
						// When the reply has no list, refresh still clears beans, which leads to
						// the empty layout; load-more leaves beans unchanged.
						List<Knowledge> result = json.getKnowledgelist();
						switch (flag) {
						case 0:
							listView.onRefreshComplete();
							beans.clear();
							if (result != null) {
								beans.addAll(result);
							}
							break;
						case 1:
							listView.onLoadComplete();
							if (result != null) {
								beans.addAll(result);
							}
							break;
						}

						if (beans != null && beans.size() > 0) {
							if (box != null) {
								box.hideAll();
							}
						} else {
							if (box != null) {
								box.showEmptyLayout();
							}
						}
						// The size of this page, not of the whole list, is passed on. For example,
						// a last page of 12 items sets 12, and an empty or null reply sets 0.
						if (result != null && result.size() > 0) {
							listView.setResultSize(result.size());
						} else {
							listView.setResultSize(0);
						}
						adapter.notifyDataSetChanged();
						
					}
				});
	}

	@Override
	public void onRefresh() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}
}
