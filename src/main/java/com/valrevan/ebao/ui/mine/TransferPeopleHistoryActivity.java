/*
 * Shows the past transfer recipients from one unpaged request and returns the chosen recipient to
 * the caller. beans is the single list the adapter shows; a refresh replaces it, an append adds to
 * it, and the box switches between loading, empty and list. Tapping a row sends its name and id
 * number back with resultCodeOK and closes the screen.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valrevan.ebao.adapter.TransferPeoplehistoryAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.TransferPeopleHistoryEntity;
import com.valrevan.ebao.model.TransferPeopleHistoryEntity.History;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 转移对象历史记录界面
 */
public class TransferPeopleHistoryActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView history_list;
	private TransferPeoplehistoryAdapter adapter;
	/**
	 * Backing list for the adapter, with indices matching list rows after header rows are removed.
	 */
	private List<History> beans = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_people_history);
		history_list = (AutoListView)findViewById(R.id.history_list);
		history_list.setHeaderVisible(true);
		setDynamicBox(history_list);
		adapter = new TransferPeoplehistoryAdapter(this, null);
		history_list.setAdapter(adapter);
		history_list.setOnRefreshListener(this);
		history_list.setOnLoadListener(this);
		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// List positions include header rows, so with one header, position 1 maps to beans
				// index 0.
				int i = position - history_list.getHeaderViewsCount();
				Intent intent = new Intent();
				intent.putExtra("name",beans.get(i).getTo_name());
				intent.putExtra("identity",beans.get(i).getTo_idno());
				setResult(InputInfoFirstActivity.resultCodeOK,intent);
				finish();
			}
		});
		// Set to empty first; getData(0) then switches to the loading layout.
		box.showEmptyLayout();
		getData(0);
		setTitle("历史记录");
	}

	@Override
	public void onLoad() {
		// The request is unpaged and the first load brought the whole list, so load-more only
		// closes the footer.
		if(beans != null && beans.size() > 0){
			history_list.onLoadComplete();
		}else{
			history_list.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		getData(0);
	}

	@Override
	protected void getData() {
		super.getData();
		getData(0);
	}
	/**
	 * flag: 0刷新 1加载更多
	 */
	private void getData(final int flag) {
		// Only a refresh shows the full loading layout; the load-more path keeps the current list
		// visible.
		if(flag == 0){
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		loadForPost(flag,CommonRequestConfig.TRANSFER_PEOPLE_HISTORY,params,TransferPeopleHistoryEntity.class,new RequestCallBack<TransferPeopleHistoryEntity>() {
			@Override
			public void requestSuccess(int flag, TransferPeopleHistoryEntity json) {
				List<History> result ;
				result = json.getHistoryList();
				switch (flag){
					case 0:
						history_list.onRefreshComplete();
						// A refresh replaces the list, while load-more (flag 1) appends; a null
						// result leaves the list empty or unchanged.
						beans.clear();
						if (result != null){
							beans.addAll(result);
						}
						adapter.setBeans(beans);
						break;
					case 1:
						history_list.onLoadComplete();
						if (result != null){
							beans.addAll(result);
						}
						adapter.setBeans(beans);
						break;
				}
				// The box decides from the accumulated list, not the latest page, whether the
				// empty layout shows.
				if(beans != null && beans.size() > 0){
					if(box != null){
						box.hideAll();
					}
				}else{
					if(box != null){
						box.showEmptyLayout();
					}
				}

				if (result != null && result.size() > 0){
					// Reports how many rows this response brought, with null counted as 0.
					history_list.setResultSize(result.size());
				}else{
					history_list.setResultSize(0);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
