/*
 * Fetches account figures with a POST that carries no parameters and shows a year plus four
 * amounts. Each amount is passed through NumberUtils.keep2decimal and the unit_template string.
 * onCreate binds the views and creates the loading box before getData, so the loading layout can
 * show. The request callback hands the parsed SiUserAccountInfo to inflaterData, which hides the
 * box and fills the fields. Three labels open ZsJsDetailActivity with their own text, one opens
 * FamilyAgreementActivity, and any activity result either reloads the data or closes the screen.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrevan.app.vo.insurance.SiUserAccountInfo;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.knowledge.ZsJsDetailActivity;
import com.valrevan.ebao.ui.mine.FamilyAgreementActivity;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.NumberUtils;

public class AccountQueryActivity extends BaseActivity implements View.OnClickListener{

	private TextView yearTv;
	private TextView totalTv;
	private TextView expendTv;
	private TextView hisTotalTv;
	private TextView hisExpendTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_query);
		tvTitle.setText(R.string.grzhcx);
		initView();
		// The box must exist before getData shows its loading layout; getData and inflaterData
		// still null-check it.
		setDynamicBox(contentLayout);
		getData();
	}
	

	@Override
	protected void getData() {
		
		if (box != null) {
			box.showLoadingLayout();
		}
		
		RequestParams params = new RequestParams();
		
		loadForPost(0, CommonRequestConfig.SIUSERACCOUNT, params, SiUserAccountInfo.class, new RequestCallBack<SiUserAccountInfo>() {

					@Override
					public void requestSuccess(int flag, SiUserAccountInfo json) {
						
						inflaterData(json);
					}
					
				});
		
	}
	

	/**
	 * The box is hidden before json is checked, so a null response leaves the fields as laid out
	 * instead of stuck on loading.
	 */
	protected void inflaterData(SiUserAccountInfo json) {
		if (box != null) {
			box.hideAll();
		}
		
		if(json != null){
			yearTv.setText(json.getAccount_year());
			totalTv.setText(getString(R.string.unit_template, NumberUtils.keep2decimal(json.getThisyear_total())));
			expendTv.setText(getString(R.string.unit_template, NumberUtils.keep2decimal(json.getThisyear_accum())));
			hisTotalTv.setText(getString(R.string.unit_template, NumberUtils.keep2decimal(json.getOveryear_total())));
			hisExpendTv.setText(getString(R.string.unit_template, NumberUtils.keep2decimal(json.getOveryear_accum())));
			
		}
		
		
	
	}
	
	private void initView() {

		yearTv = (TextView)findViewById(R.id.yearTv);
		totalTv = (TextView)findViewById(R.id.totalTv);
		expendTv = (TextView)findViewById(R.id.expendTv);
		hisTotalTv = (TextView)findViewById(R.id.hisTotalTv);
		hisExpendTv = (TextView)findViewById(R.id.hisExpendTv);
		
		findViewById(R.id.baseTv).setOnClickListener(this);
		findViewById(R.id.curTv).setOnClickListener(this);
		findViewById(R.id.hisTv).setOnClickListener(this);
		findViewById(R.id.family_share).setOnClickListener(this);
		
	}
	

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The cast runs before the switch, so every view registered in initView must be a
		// TextView; the bundle carries that view's displayed text under "key".
		TextView textView = (TextView)v;
		bundle.putString("key", textView.getText().toString());
		switch (v.getId()) {
		// This is the only case that ignores the bundle.
		case R.id.family_share:
			FamilyAgreementActivity.actionActivity(this);
			break;
		case R.id.baseTv:
			startActivity(ZsJsDetailActivity.class,bundle);
			break;
		case R.id.curTv:
			startActivity(ZsJsDetailActivity.class,bundle);
			break;
		case R.id.hisTv:
			startActivity(ZsJsDetailActivity.class,bundle);
			break;

		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// There is no requestCode check: any returning activity either triggers a reload or closes
		// this screen.
		if (resultCode == RESULT_OK) {
			getData();
		}else {
			finish();
		}
	}

}
