/*
 * Drives the knowledge tab: a favourites button in the header, category tiles that open list
 * screens, a search entry, and a list of recent knowledge items. onStart attaches the adapter and
 * calls getData. getData posts a raw Volley request, decodes the UTF-8 JSON with Gson into the
 * shared list and refreshes the adapter. Item taps read the same list to pick a detail screen. The
 * favourites button goes through AuthHelper with REQUEST_FAVLIST, which loginCallBack maps back to
 * the favourites screen.
 */
package com.valrevan.ebao.home;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.app.vo.knowledge.KnowledgeInfo;
import com.valrevan.ebao.account.support.AuthHelper;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.knowledge.DirectorySearchActivity;
import com.valrevan.ebao.ui.knowledge.MyFavActivity;
import com.valrevan.ebao.ui.knowledge.QuestionActivity;
import com.valrevan.ebao.ui.knowledge.ZNActivity;
import com.valrevan.ebao.ui.knowledge.ZNDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsActivity;
import com.valrevan.ebao.ui.knowledge.ZsJsDetailActivity;
import com.valrevan.ebao.ui.knowledge.ZsSearchResultActivity;
import com.google.gson.Gson;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.ByteArrayRequest;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeFragment extends BaseFragment implements View.OnClickListener{
	private TextView title;
	private ImageButton rightBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hierarchy and its listeners are built only once; later calls return the kept view.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_knowledge, null);
			rightBtn = (ImageButton) view.findViewById(R.id.rightBtn);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Favourites open right away only when AuthHelper's check passes. Otherwise
					// the REQUEST_FAVLIST code comes back through loginCallBack.
					AuthHelper.getInsance().check(KnowledgeFragment.this, new AuthHelper.OnRedirectListener() {
						
						@Override
						public void onRedirect() {
							mContext.startActivity(MyFavActivity.class);
						}
					}, CommonRequestConfig.REQUEST_FAVLIST);
				}
			});
			rightBtn.setImageResource(R.drawable.ic_myfav);
			rightBtn.setVisibility(View.VISIBLE);
			title = (TextView) view.findViewById(R.id.tv_title);
			title.setText(R.string.tab2);
			view.findViewById(R.id.zs_fg).setOnClickListener(this);
			view.findViewById(R.id.zs_zn).setOnClickListener(this);
			view.findViewById(R.id.zs_js).setOnClickListener(this);
			view.findViewById(R.id.zs_hd).setOnClickListener(this);
			view.findViewById(R.id.zs_ml).setOnClickListener(this);
			listview = (ListView) view.findViewById(R.id.listview);
			setDynamicBox(listview);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The item is read straight from list by position, because the adapter's
					// getItem returns null.
					Knowledge knoeledge = list.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("id", knoeledge.getDoc_ss_id());
					// Items labelled "FILE_TYPE3", the same type the zs_js tile passes on, open
					// ZsJsDetailActivity and also get the title. All other items open
					// ZNDetailActivity with only the id.
					if("FILE_TYPE3".equals(knoeledge.getDoc_label_id())){
						bundle.putString("title", knoeledge.getTitle());
						mContext.startActivity(ZsJsDetailActivity.class, bundle);
					}else{
						mContext.startActivity(ZNDetailActivity.class, bundle);
					}
				}
			});
			view.findViewById(R.id.zs_search).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(ZsSearchResultActivity.class);
				}
			});
		}
		return view;
	}
	private ListView listview;
	private MyAdapter adapter;
	private ArrayList<Knowledge> list = new ArrayList<Knowledge>();
	@Override
	public void onStart() {
		super.onStart();
		// The adapter is created on the first start, after onCreateView has set listview. The
		// response handler in getData calls notifyDataSetChanged on it, so it must exist before
		// the request is sent.
		if (adapter == null) {
			adapter = new MyAdapter();
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		getData();
	}
	private boolean isFirst = true;
	@Override
	protected void getData() {
		// The loading layout shows only on the first load; later starts refresh behind the list
		// already shown.
		if(isFirst){
			isFirst = false;
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		params.put("count", "5");
		// The request is tagged with the class name for RequestManager, and the body asks for 5
		// items.
		RequestManager.addRequest(new ByteArrayRequest(Request.Method.POST, CommonRequestConfig.QUERYNEWKNOWLEDGE, params,new Response.Listener<byte[]>() {

			@Override
			public void onResponse(byte[] response) {
				try {
					String json = new String(response, "UTF-8");
					Gson gson = new Gson();
					KnowledgeInfo info = gson.fromJson(json, KnowledgeInfo.class);
					List<Knowledge> result = info.getKnowledgelist();
					// Clearing before adding replaces the items instead of appending to them, so
					// repeated starts do not duplicate entries. A null result leaves the list
					// empty and the ListView hidden.
					if(list !=null && !list.isEmpty()){
						list.clear();
					}
					if(result!=null){
						list.addAll(result);
					}
					if(list != null && list.size() > 0){
						listview.setVisibility(View.VISIBLE);
					}else{
						listview.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// hideAll sits after the try block, so the loading layout is dismissed after both
				// a successful parse and a failed one.
				if(box != null)
					box.hideAll();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the loading layout is dismissed, a toast shows the text from
				// VolleyErrorHelper, and the list keeps its current items.
				if(box != null)
					box.hideAll();
				UIUtils.showToast(mContext,VolleyErrorHelper.getMessage(error, mContext));
			}
		}), getClass().getName());
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts straight from the shared list that getData refills, so notifyDataSetChanged
			// after a refill is enough to redraw the rows.
			return list == null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("SimpleDateFormat")
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated and its holder attached only when no recycled view is offered;
			// recycled rows reuse the holder's TextViews.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zs_tj, parent, false);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Knowledge knoeledge = list.get(position);
			holder.titleTv.setText(knoeledge.getTitle());
			holder.timeTv.setText(knoeledge.getPub_time());
			return convertView;
		}

		class ViewHolder{
			TextView titleTv;
			TextView timeTv;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tile passes its title string resource as "resid". zs_fg, zs_zn and zs_js also pass
		// a "type" value, zs_hd passes only resid, and zs_ml passes nothing.
		switch(v.getId()){
		case R.id.zs_fg:
			Bundle bundle = new Bundle();
			bundle.putInt("resid", R.string.zs_fg);
			bundle.putString("type", "FILE_TYPE1");
			mContext.startActivity(ZNActivity.class, bundle);
			break;
		case R.id.zs_zn:
			Bundle bundle0 = new Bundle();
			bundle0.putInt("resid", R.string.zs_zn);
			bundle0.putString("type", "FILE_TYPE2");
			mContext.startActivity(ZNActivity.class, bundle0);
			break;
		case R.id.zs_js:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("resid", R.string.zs_js);
			bundle1.putString("type", "FILE_TYPE3");
			mContext.startActivity(ZsJsActivity.class, bundle1);
			break;
		case R.id.zs_hd:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("resid", R.string.zs_hd);
			mContext.startActivity(QuestionActivity.class, bundle2);
			break;
		case R.id.zs_ml:
			mContext.startActivity(DirectorySearchActivity.class);
			break;
		}
	}

	@Override
	public void loginCallBack(int requestCode, Intent data) {
		switch (requestCode) {
		case CommonRequestConfig.REQUEST_FAVLIST:
			mContext.startActivity(MyFavActivity.class);
			break;
		}
	}

}
