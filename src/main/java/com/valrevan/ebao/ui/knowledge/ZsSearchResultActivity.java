/*
 * Searches knowledge by name and shows matches in a list fetched 30 at a time from the same query
 * endpoint, using a name parameter. The first name comes from the bundle and is prefilled in the
 * search box; the keyboard's search action replaces it and restarts from offset 0. getData(start,
 * state) merges results into list, replacing them for state 0 and appending for state 1. Tapping
 * an item opens ZsJsDetailActivity with a title for FILE_TYPE3 items, and ZNDetailActivity for any
 * other label. A touch that starts outside the focused text field hides the keyboard.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.app.vo.knowledge.KnowledgeInfo;
import com.valrevan.ebao.adapter.ZNAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识搜索结果页面
 */
public class ZsSearchResultActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Current search term. It is null when no bundle or key was passed and is sent as is.
	 */
	private String name;
	/**
	 * Offset and mode of the last request; getData() resends them.
	 */
	private int start;
	private int state;
	private AutoListView listView;
	private EditText searchText;
	private ArrayList<Knowledge> list=new ArrayList<Knowledge>();
	private ZNAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zs_search_result);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			name = bundle.getString("name");
		}
		listView = (AutoListView) findViewById(R.id.listview);
		adapter = new ZNAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Header rows are subtracted from the position, and taps outside the list range
				// are ignored.
				int pos = position - listView.getHeaderViewsCount();
				if (pos >= 0 && pos < list.size()) {
					Knowledge bean = list.get(pos);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getDoc_ss_id());
					// FILE_TYPE3 items open the id-or-keyword detail page and also pass the item
					// title. Every other label opens the favourite-capable page, which then uses
					// its default title.
					if ("FILE_TYPE3".equals(bean.getDoc_label_id())) {
						bundle.putString("title",bean.getTitle());
						startActivity(ZsJsDetailActivity.class, bundle);
					} else {
						startActivity(ZNDetailActivity.class, bundle);
					}
				}
			}
		});
		searchText = (EditText) findViewById(R.id.searchEt);

		if(!TextUtils.isEmpty(name)) {
			searchText.setText(name);
			// Places the cursor after the prefilled text.
			searchText.setSelection(name.length());
		}

		//软键盘搜索键触发搜索
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// The typed text replaces name and the search
				// restarts at offset 0. Returning true consumes the action.
				if(EditorInfo.IME_ACTION_SEARCH == actionId){
					name=v.getText().toString();
					if (box != null) {
						box.showLoadingLayout();
					}
					getData(0, 0);
					flag = true;
				}
				return flag;
			}
		});
		// Here the dynamic box wraps the list view itself, not contentLayout.
		setDynamicBox(listView);
		getData(0, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (list == null || list.size() == 0) {
			listView.setResultSize(0);
		}
	}
	
	@Override
	public void onLoad() {
		// The next page offset equals the number of results already shown; for example, 60 items
		// loaded gives start 60.
		if (list != null && list.size() > 0) {
			getData(list == null ? 0 : list.size(), 1);
		} else {
			listView.onLoadComplete();
		}
	}
	
	@Override 
	public void onRefresh() { 
		if(listView!=null) { 
			listView.onRefreshComplete();
		} 
	}
	
	@Override
	protected void getData() {
		super.getData();
		getData(start, state);
	}
	
	// state: 0 刷新, 1 加载更多
	private void getData(int start,int state){
		// The loading layout is shown only for a fresh search; load-more requests skip it.
		if (box != null && state == 0) {
			box.showLoadingLayout();
		}
		this.start = start;
		this.state = state;
		RequestParams params = new RequestParams();
		params.put("start", start + "");
		params.put("count", "30");
		params.put("name", name);
		loadForPost(state, CommonRequestConfig.QUERYKNOWLEDGE, params,
				KnowledgeInfo.class,
				new RequestCallBack<KnowledgeInfo>() {
					@Override
					public void requestSuccess(int flag, KnowledgeInfo json) {
						// flag echoes the state passed to loadForPost and chooses between clearing
						// and appending.
						List<Knowledge> result = json.getKnowledgelist();
						switch (flag) {
							case 0:
								listView.onRefreshComplete();
								list.clear();
								if (result != null) {
									list.addAll(result);
								}
								break;
							case 1:
								listView.onLoadComplete();
								if (result != null) {
									list.addAll(result);
								}
								break;
						}
						
						if (list != null && list.size() > 0) {
							if (box != null) {
								box.hideAll();
							}
						} else {
							if (box != null) {
								box.showEmptyLayout();
							}
						}
						// The result size is that of the returned page. For example, 30 items set
						// 30, and an empty or null page sets 0.
						if (result != null && result.size() > 0) {
							listView.setResultSize(result.size());
						} else {
							listView.setResultSize(0);
						}
						adapter.notifyDataSetChanged();
						
					}
				});
	}

	/**
	 * touch事件拦截，点击输入框外部时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event always goes on to super afterwards, so the
		// touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// isShouldHideInput returns false for a null focus, so v is non-null by the time
				// its window token is read.
				if (isShouldHideInput(v, ev)) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies strictly outside its rectangle,
	 * built from getLocationInWindow plus width and height; touches on the edges count as outside.
	 * For example, a field at left 20, top 100, size 300x50 keeps the keyboard for a touch at (50,
	 * 120) and hides it for (50, 160). A null or non-EditText view gives false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}
}
