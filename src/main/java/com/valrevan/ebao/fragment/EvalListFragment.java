/*
 * Lists the user's evaluation records in the mode given by the type argument: "0" shows records
 * awaiting evaluation, each with a button, and "1" shows evaluated records opened by tapping the
 * row. Both adapters read the shared evaluations list. getData fills that list from the MYEVAL
 * request, replacing it when state is 0 and appending when state is 1. The last start and state
 * are kept so the overlay's retry tap repeats that request, and each record opens PjActivity with
 * its fields in a bundle.
 */
package com.valrevan.ebao.fragment;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valrevan.app.vo.personal.MyEval;
import com.valrevan.app.vo.personal.MyEvalListInfo;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.mine.PjActivity;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EvalListFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView listView;
	private BaseAdapter adapter;
	private List<MyEval> evaluations = new ArrayList<MyEval>();
	private String type;
	private int start;
	private int state;
	/**
	 * Sent as count; a full first page of 100 makes the next load start at 100.
	 */
	private final int PAGESIZE = 100;
	/**
	 * Tag of the no-result layout registered with the overlay.
	 */
	private static final String NO_RESULT = "NO_RESULT";

	public static EvalListFragment newInstance(String type) {
		EvalListFragment fragment = new EvalListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getString("type");
		if ("0".equals(type)) {
			adapter = new MyAdapter1();
		} else if ("1".equals(type)) {
			adapter = new MyAdapter2();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in the inherited field, so the list, its listeners and the
		// overlay are set up only once.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_eval_list, null);
			listView = (AutoListView) view.findViewById(R.id.listView);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			listView.setOnLoadListener(this);
			setDynamicBox(listView);
			// This local shadows the field; it holds only the no-result layout, while the list
			// layout is what gets returned.
			View view = inflater.inflate(R.layout.layout_no_result, null);
			TextView resultTv = (TextView) view.findViewById(R.id.resultTv);
			resultTv.setText(R.string.pj_no_result);
			setCutomView(view, NO_RESULT);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		if (evaluations == null || evaluations.size() == 0) {
			listView.setResultSize(0);
		}
		// Each start reloads the first page and replaces the list, even if rows are already shown.
		getData(0, 0);
	}

	@Override
	public void onLoad() {
		// Paging needs a non-empty list and uses its size as the offset, e.g. 100 rows give start
		// 100 with state 1; otherwise the footer closes at once.
		if(evaluations != null &&  evaluations.size() > 0) {
			getData(evaluations == null ? 0 : evaluations.size(), 1);
		} else {
			listView.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		// Only closes the header; no request is sent.
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void getData() {
		super.getData();
		// Repeats the last request with its stored paging, which is what the overlay's retry tap
		// needs.
		getData(start, state);
	}

	private void getData(final int start, final int state) {
		// A logged-out user gets a toast and the host activity is closed without a request.
		if (!LoginHelper.getInstance().isLogin()) {
			UIUtils.showToast(mContext, R.string.no_login);
			mContext.finish();
		} else {
			// Only a first-page load shows the loading overlay; appending keeps the rows visible.
			if (box != null && state == 0) {
				box.showLoadingLayout();
			}
			this.start = start;
			this.state = state;
			RequestParams params = new RequestParams();
			params.put("start", "" + start);
			params.put("count", "" + PAGESIZE);
			params.put("type", type);
			// Sent through the host activity with the parsed type as flag, so type "1" arrives as
			// flag 1.
			mContext.loadForPost(Integer.parseInt(type), CommonRequestConfig.MYEVAL, getClass().getName(), params, MyEvalListInfo.class, new RequestCallBack<MyEvalListInfo>() {
				@Override
				public void requestSuccess(int flag, MyEvalListInfo json) {
					List<MyEval> evals = json.getMyEvalList();
					// A null page leaves the list empty on state 0 and unchanged on state 1.
					switch (state) {
					case 0:
						listView.onRefreshComplete();
						evaluations.clear();
						if (evals != null) {
							evaluations.addAll(evals);
						}
						break;
					case 1:
						listView.onLoadComplete();
						if (evals != null) {
							evaluations.addAll(evals);
						}
						break;
					}
					
					// Emptiness is judged on the whole list: pending mode shows the no-result
					// view, evaluated mode the generic empty layout.
					if(evaluations!=null&&evaluations.size()>0){
						if(box!=null){
							box.hideAll();
						}
					}else{
						if(box!=null){
							if ("0".equals(type)) {
								box.showCustomView(NO_RESULT);
							} else {
								box.showEmptyLayout();
							}
						}
					}
					
					// Passes this page's size, 0 for a null or empty page, not the running total.
					if(evals!=null&&evals.size()>0){
						listView.setResultSize(evals.size());
					}else{
						listView.setResultSize(0);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 待评价
	 */
	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return evaluations.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record; rows read evaluations directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once, and their views are cached in a ViewHolder tag for recycled
			// views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.wdpjlist_item1, null);
				holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
				holder.hospTv = (TextView) convertView.findViewById(R.id.hospTv);
				holder.pjBtn = (Button) convertView.findViewById(R.id.btn_pingjia);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyEval eval = evaluations.get(position);
			holder.dateTv.setText(getString(R.string.js_date_template, eval.getSettlement_date()));
			// 药店
			if ("3".equals(eval.getTreat_type_id())) {
				holder.hospTv.setText(getString(R.string.jz_pharm_template, eval.getEnt_name()));// 药店名称
			} else { // 医院
				holder.hospTv.setText(getString(R.string.jz_hosp_template, eval.getEnt_name()));// 医院名字
			}

			// Set on each bind so a recycled row opens the record now at its position.
			holder.pjBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("treat_type", eval.getTreat_type_id());// 消费类型
					bundle.putString("name", eval.getEnt_name());// 医院或药店名字
					bundle.putString("ent_mi_code", eval.getEnt_mi_code());// 医疗机构码
					bundle.putString("treat_id", eval.getTreat_id());// 治疗id
					bundle.putString("js_date", eval.getSettlement_date());// 结算时间
					bundle.putString("js_total", eval.getTreat_cost());// 结算金额
					// Unlike the evaluated list, this bundle has isComment false and no eval_id.
					bundle.putBoolean("isComment", false);
					mContext.startActivity(PjActivity.class, bundle);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView dateTv;// 时间(结算时间)
			Button pjBtn;
			TextView hospTv;
		}
	}

	/**
	 * 已评价
	 */
	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return evaluations.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.wdpjlist_item2, null);
				holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
				holder.hospTv = (TextView) convertView.findViewById(R.id.hospTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyEval eval = evaluations.get(position);

			// Here the whole row is the tap target, rebound on each bind like the pending button.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isComment", true);

					bundle.putString("name", eval.getEnt_name());
					bundle.putString("eval_id", eval.getEval_id());
					bundle.putString("ent_mi_code", eval.getEnt_mi_code());
					bundle.putString("treat_id", eval.getTreat_id());
					bundle.putString("treat_type", eval.getTreat_type_id()); // 治疗类型
					bundle.putString("js_date", eval.getSettlement_date());// 结算时间
					bundle.putString("js_total", eval.getTreat_cost());// 结算金额

					mContext.startActivity(PjActivity.class, bundle);
				}
			});

			holder.dateTv.setText(getString(R.string.js_date_template, eval.getSettlement_date()));

			// 药店
			if ("3".equals(eval.getTreat_type_id())) {
				holder.hospTv.setText(getString(R.string.jz_pharm_template, eval.getEnt_name()));// 药店名称
			} else { // 医院
				holder.hospTv.setText(getString(R.string.jz_hosp_template, eval.getEnt_name()));// 医院名字
			}
			return convertView;
		}

		class ViewHolder {
			TextView dateTv;// 时间(结算时间)
			TextView hospTv;// 医院名称
		}
	}
}
