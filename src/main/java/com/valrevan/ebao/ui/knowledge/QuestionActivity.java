/*
 * Lists questions in pages of 30, filtered by a search term typed into the search field, and opens
 * a question's detail screen by its id. getData(start, state) stores its offset and mode for the
 * no-argument getData, sends the current name with the query, and either replaces the list (0) or
 * appends to it (1). A search from the keyboard restarts at offset 0 in replace mode. Touches
 * outside a focused text field close the soft keyboard.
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

import com.valrevan.app.vo.knowledge.Question;
import com.valrevan.app.vo.knowledge.QuestionInfo;
import com.valrevan.ebao.adapter.QuestionAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private ArrayList<Question> list = new ArrayList<Question>();
	private QuestionAdapter adapter;
	private AutoListView listView;
	private EditText searchText;
	/**
	 * The current search term, sent as "name" with every page request; it is null until the first
	 * search.
	 */
	protected String name;
	private View searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zn);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// The title is a string resource id from the caller's bundle; without a bundle the
			// title is left unchanged.
			tvTitle.setText(bundle.getInt("resid"));
		}
		listView = (AutoListView) this.findViewById(R.id.listview);
		adapter = new QuestionAdapter(this, list);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int pos = position - listView.getHeaderViewsCount();
				if (pos >= 0 && pos < list.size()) {
					Question question = list.get(pos);
					Bundle bundle = new Bundle();
					bundle.putString("id", question.getDoc_q_id());
					startActivity(QuestionDetailActivity.class, bundle);
				}
			}
		});

		searchLayout = findViewById(R.id.searchLayout);
		searchText = (EditText) this.findViewById(R.id.searchEt);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is consumed. Other actions return false, so
				// the default handling still runs.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					name = v.getText().toString();
					if (box != null) {
						box.showLoadingLayout();
					}
					// A new search always restarts from offset 0 in replace mode, dropping the
					// pages loaded earlier.
					getData(0, 0);
					flag = true;
				}
				return flag;
			}
		});
		setDynamicBox(this.contentLayout);
		getData(0, 0);

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (list == null || list.size() == 0) {
			this.listView.setResultSize(0);
		}
	}

	@Override
	public void onLoad() {
		// The next offset equals the rows already loaded, so each load-more asks for the following
		// 30.
		if (list != null && list.size() > 0) {
			getData(list == null ? 0 : list.size(), 1);
		} else
			listView.onLoadComplete();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only ends the indicator and sends no request.
		if (listView != null)
			listView.onRefreshComplete();
	}

	@Override
	protected void getData() {
		super.getData();
		getData(start, state);
	}

	private int start;
	private int state;

	private void getData(int start, final int state) {
		if (box != null) {
			if (state == 0) {
				box.showLoadingLayout();
			}
		}
		this.start = start;
		this.state = state;
		RequestParams params = new RequestParams();
		params.put("start", start + "");
		params.put("count", "30");
		// The search term rides on every page, so load-more continues the filtered results rather
		// than the full list.
		params.put("name", name);
		this.loadForPost(state, CommonRequestConfig.QUERYQUESTION, params,
				QuestionInfo.class, new RequestCallBack<QuestionInfo>() {

					@Override
					public void requestSuccess(int flag, QuestionInfo json) {
						List<Question> result = json.getQuestionlist();
						switch (flag) {
						case 0:
							listView.onRefreshComplete();
							list.clear();
							if (result != null)
								list.addAll(result);
							break;
						case 1:
							listView.onLoadComplete();
							if (result != null) {
								list.addAll(result);
							}
							break;
						}

						// The search bar is hidden only when nothing is shown and no term was
						// searched. After a search with no hits it stays visible, so the term can
						// be changed.
						if (list != null && list.size() > 0) {
							searchLayout.setVisibility(View.VISIBLE);
							if (box != null)
								box.hideAll();
						} else {
							if (TextUtils.isEmpty(name)) {
								searchLayout.setVisibility(View.GONE);
							} else {
								searchLayout.setVisibility(View.VISIBLE);
							}
							if (box != null)
								box.showEmptyLayout();
						}

						// The size of the latest page alone is reported to the list view, and it
						// is 0 when the page is empty or missing.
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The keyboard check runs on touch-down only, and the event is always passed on, so the
		// touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();// 获取当前获取焦点的view
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {// 判断键盘是否显示
				if (isShouldHideInput(view, ev)) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * on-window rectangle. Example: a field at left 20, top 100, size 300×50 gives a hit box of x
	 * 20–320 and y 100–150. A touch at (10, 120) hides the keyboard, but one at (50, 120) does
	 * not. Because the bounds are strict, a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftToTopLocation = { 0, 0 };
			v.getLocationInWindow(leftToTopLocation);
			int left = leftToTopLocation[0];
			int top = leftToTopLocation[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				flag = true;
			}
		}
		return flag;
	}
}
