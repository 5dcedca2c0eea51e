/*
 * Shows the user's favourited documents in a paged list and lets them open a document or remove
 * several favourites at once. getData(start, state) posts a query for 30 rows from an offset:
 * state 0 replaces the list and state 1 appends to it, and the last offset and mode are kept in
 * fields so the no-argument getData can repeat the request. After every change to the list,
 * changeList updates the empty layout and the delete-mode controls. Delete mode is toggled through
 * isDel and FavAdapter. Selected rows are sent as one comma-separated id string. When a detail
 * screen returns RESULT_OK, onActivityResult removes the row at the position that screen hands
 * back.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.personal.MyDocStore;
import com.valrevan.app.vo.personal.MyDocStoreListInfo;
import com.valrevan.ebao.adapter.FavAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.util.CollectUtils;
import com.valrevan.ebao.view.AutoListView;
import com.google.gson.Gson;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestListener;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MyFavActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Rows shown by the adapter; the same instance is passed to FavAdapter, so it is changed in
	 * place and never replaced.
	 */
	private ArrayList<MyDocStore> list = new ArrayList<MyDocStore>();
	private FavAdapter adapter;
	private AutoListView listView;
	private ImageButton rightBtn;
	private LinearLayout delLayout;
	private Button delBtn;
	private Button allBtn;
	private TextView rightTv;
	/**
	 * True while the list is in multi-select delete mode; it drives changRightBtn and the
	 * adapter's checkbox mode.
	 */
	private boolean isDel;

	/**
	 * Request codes for the three detail screens; onActivityResult treats any code other than 0
	 * and 1 as one of these.
	 */
	private static final int FAVDRUGREQUESTCODE = 10;

	private static final int FAVYLREQUESTCODE = 11;

	private static final int FAVZSREQUESTCODE = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfav);

		initTopView();

		listView = (AutoListView) this.findViewById(R.id.listview);
		adapter = new FavAdapter(this, list);
		listView.setAdapter(adapter);
		adapter.setListener(new FavAdapter.OnCheckListener() {

			@Override
			public void onCheck(int size) {
				if (size > 0) {
					delBtn.setText("删除(" + size + ")");
				} else {
					delBtn.setText("删除");
				}
				if (size == list.size())// 全选
				{
					switchAllBtn(allBtn, true);
				} else {
					switchAllBtn(allBtn, false);
				}
			}
		});

		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts header rows too, so subtract them to index into list. Header
				// and footer rows give pos < 0 or pos >= list.size() and are ignored.
				int pos = position - listView.getHeaderViewsCount();
				if (pos >= 0 && pos < list.size()) {
					MyDocStore store = list.get(pos);
					// The document subtype picks the detail screen: "1" opens the drug detail, "2"
					// opens the YL service detail, and any other value, including null, opens
					// ZNDetailActivity.
					String subId = store.getDoc_subtype_id();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The document id goes under both "id" and "doc_id", and "pos" lets the
					// returned result find the row to remove.
					bundle.putString("id", store.getDoc_id());
					bundle.putString("doc_id", store.getDoc_id());
					bundle.putInt("pos", pos);
					bundle.putBoolean("fav", true);
					intent.putExtra("bundle", bundle);
					if ("1".equals(subId)) {
						intent.setClass(MyFavActivity.this,
								DrugDetailActivity.class);
						startActivityForResult(intent, FAVDRUGREQUESTCODE);
					} else if ("2".equals(subId)) {
						intent.setClass(MyFavActivity.this,
								YLServiceDetailActivity.class);
						startActivityForResult(intent, FAVYLREQUESTCODE);
					} else {
						intent.setClass(MyFavActivity.this,
								ZNDetailActivity.class);
						startActivityForResult(intent, FAVZSREQUESTCODE);
					}
				}
			}
		});
		// The dynamic box must be attached before getData, because getData calls showLoadingLayout
		// on it.
		setDynamicBox(this.contentLayout);
		getData();
	}

	private void initTopView() {
		delLayout = (LinearLayout) findViewById(R.id.delLayout);
		tvTitle.setText(R.string.zs_myfav);
		allBtn = (Button) findViewById(R.id.allBtn);
		allBtn.setText("全选");
		// The tag holds the flag that the next click applies: true means select all, false means
		// deselect all.
		allBtn.setTag(true);
		allBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the pending flag, then switchAllBtn flips the label and stores the
				// opposite flag for the next click. Example: the first click passes true, selects
				// every row and leaves the tag false.
				boolean flag = (Boolean) v.getTag();
				switchAllBtn(v, flag);
				adapter.setAll(flag);
			}
		});
		delBtn = (Button) findViewById(R.id.delBtn);
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delCollect();
			}
		});
		rightTv = (TextView) findViewById(R.id.rightTv);
		rightTv.setText("取消");
		rightTv.setTextColor(getResources().getColor(R.color.radio_uncheck));
		rightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel leaves delete mode; changeList restores the delete icon and hides the
				// bottom bar.
				isDel = false;
				changeList();
				adapter.setDel(isDel);
			}
		});
		rightBtn = (ImageButton) findViewById(R.id.rightBtn);
		rightBtn.setTag(isDel);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isDel = true;
				changeList();
				// Entering delete mode resets both button labels, because no rows are checked yet.
				allBtn.setText("全选");
				delBtn.setText("删除");
				adapter.setDel(isDel);
			}
		});
		rightBtn.setImageResource(R.drawable.ic_fav_delete);
		changRightBtn();
	}

	/**
	 * With flag true the label becomes 取消全选 and the tag becomes false; with flag false the label
	 * becomes 全选 and the tag becomes true.
	 */
	private void switchAllBtn(View v, boolean flag) {
		Button btn = (Button) v;
		if (flag) {
			btn.setText("取消全选");
		} else {
			btn.setText("全选");
		}
		btn.setTag(!flag);
	}

	/**
	 * Three states: an empty list hides all controls; a non-empty list in delete mode shows the
	 * cancel text and delete bar; otherwise only the delete icon shows.
	 */
	private void changRightBtn() {
		if (list != null && list.size() > 0) {
			if (isDel) {
				rightBtn.setVisibility(View.GONE);
				rightTv.setVisibility(View.VISIBLE);
				delLayout.setVisibility(View.VISIBLE);
			} else {
				rightBtn.setVisibility(View.VISIBLE);
				rightTv.setVisibility(View.GONE);
				delLayout.setVisibility(View.GONE);
			}
		} else {
			rightBtn.setVisibility(View.GONE);
			rightTv.setVisibility(View.GONE);
			delLayout.setVisibility(View.GONE);
		}
	}

	protected void delCollect() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		// The selection map's values are the checked MyDocStore rows. Their store ids are joined
		// with commas, for example ids 5 and 9 give "5,9", in the map's iteration order.
		ConcurrentHashMap<Integer, Object> maps = adapter.getSelects();
		Collection<Object> values = maps.values();
		Iterator<Object> it = values.iterator();
		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			MyDocStore docStore = (MyDocStore) it.next();
			sb.append(docStore.getDoc_store_id());
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		// With nothing selected no request is sent, and the progress dialog opened above is simply
		// closed.
		if (sb.length() == 0) {
			dismissProgressDialog();
		} else {
			params.put("store_ids", sb.toString());
			CollectUtils.delCollect(this, params, new RequestListener() {

				@Override
				public void requestSuccess(String json) {
					dismissProgressDialog();
					try {
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(json,
								BaseEntity.class);
						int code = entity.getCode();
						// A non-zero code or a body that fails to parse both count as failure, and
						// the list is left untouched.
						if (code != 0) {
							UIUtils.showToast(MyFavActivity.this,
									R.string.uncollect_failure);
						} else {
							// Only after the server confirms does the adapter drop the checked
							// rows; changeList then shows the empty layout if nothing remains.
							adapter.delete();
							changeList();
							UIUtils.showToast(MyFavActivity.this,
									R.string.uncollect_success);
						}
					} catch (Exception e) {
						e.printStackTrace();
						UIUtils.showToast(MyFavActivity.this,
								R.string.uncollect_failure);
					}
				}

				@Override
				public void requestError(VolleyError e) {
					dismissProgressDialog();
					UIUtils.showToast(MyFavActivity.this,
							R.string.uncollect_failure);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An empty list reports a result size of 0 to the list view each time the screen starts.
		if (list == null || list.size() == 0) {
			this.listView.setResultSize(0);
		}
	}

	@Override
	public void onLoad() {
		// Loading more uses the current row count as the next offset: 30 rows loaded gives start
		// 30 in append mode. With no rows, the load indicator is just stopped.
		if (list != null && list.size() > 0) {
			getData(list == null ? 0 : list.size(), 1);
		} else
			listView.onLoadComplete();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only ends the refresh indicator; no request is sent.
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
			// The full loading layout appears only in replace mode, so appending keeps the current
			// rows on screen.
			if (state == 0) {
				box.showLoadingLayout();
			}
		}
		this.start = start;
		this.state = state;
		RequestParams params = new RequestParams();
		params.put("start", start + "");
		params.put("count", "30");
		this.loadForPost(state, CommonRequestConfig.QUERYCOLLECT, params,
				MyDocStoreListInfo.class,
				new RequestCallBack<MyDocStoreListInfo>() {

					@Override
					public void requestSuccess(int flag,
							MyDocStoreListInfo json) {
						List<MyDocStore> result = json.getMyDocStoreList();
						// The callback flag selects the merge: 0 clears and refills the list, 1
						// appends. A null page adds nothing in either case.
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

						changeList();

						// The size of this page alone, not the whole list, is reported to the list
						// view, and it is 0 when the page is empty or missing.
						if (result != null && result.size() > 0) {
							listView.setResultSize(result.size());
						} else {
							listView.setResultSize(0);
						}
						adapter.notifyDataSetChanged();
					}

				});
	}

	private void changeList() {
		if (list != null && list.size() > 0) {
			if (box != null)
				box.hideAll();
		} else {
			if (box != null)
				box.showEmptyLayout();
		}
		changRightBtn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes other than 0 and 1 come from the detail screens. On RESULT_OK the row at the
		// returned pos is removed if it is still in range. For code 0 or 1, RESULT_OK reloads with
		// the last offset and mode, and any other result closes this screen.
		if (requestCode != 1 && requestCode != 0) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getBundleExtra("bundle");
				int pos = bundle.getInt("pos");
				if (list != null && pos < list.size()) {
					list.remove(pos);
					if (adapter != null)
						adapter.notifyDataSetChanged();
					changeList();
				}
			}
		} else if (resultCode == RESULT_OK) {
			getData();
		} else {
			finish();
		}
	}

}
