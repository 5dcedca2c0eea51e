/*
 * Fetches cost statistics for the current calendar year. When at least two entries with non-zero
 * totals arrive, it shows them as two lazily created CostStatisticFragment pages switched by a
 * RadioGroup. getData's callback chooses between the NO_RESULT view and the content, then checks
 * the first radio button. That button's listener drives switchContent(int) and then
 * switchContent(from, to), which hide and show fragments inside realtabcontent. The title-bar
 * share button is visible only while stats holds two or more entries, and it shares a screenshot
 * with a download link. Results for request code 1000 reload or close the screen; all others go to
 * UMShareAPI.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrevan.app.vo.statistics.CostStat;
import com.valrevan.app.vo.statistics.CostStatListInfo;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.umeng.CustomShareBoard;
import com.valrevan.ebao.util.ScreenShot;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;
import java.util.List;

/**
 * 费用统计
 */
public class CostStatisticActivity extends BaseActivity{

	private CostStatisticFragment fragment;

	private CostStatisticFragment fragment2;
	
	/**
	 * Set by each response; switchContent(int) and shareBtnChange both require at least two
	 * entries and use indexes 0 and 1.
	 */
	protected List<CostStat> stats;
	
	/**
	 * The fragment currently shown, which lets switchContent(from, to) skip a transaction when the
	 * same page is chosen again.
	 */
	private Fragment mContent;
	
	RadioGroup radiogroup;
	
	int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_statistic);
		initView();
		getData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// On the first start stats is still null, so the button stays invisible until the response
		// arrives.
		shareBtnChange();
	}
	
	private void shareBtnChange(){
		if(stats != null && stats.size() >= 2){
			btnRight.setVisibility(View.VISIBLE);
		}else{
			btnRight.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initView(){
		
		btnRight.setImageResource(R.drawable.titlebar_icon_share);
		btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takeScreenShot();
			}
		});
		
		tvTitle.setText(R.string.cost_statistic);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchContent(checkedId);
			}
		});
		
		// The box must be created before the NO_RESULT view is registered on it and before getData
		// shows the loading layout.
		setDynamicBox(contentLayout);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_no_result, null);
		TextView resultTv = (TextView) view.findViewById(R.id.resultTv);
		resultTv.setText(R.string.statistic_no_result);
		box.addCustomView(view, NO_RESULT);
	}
	
	private void takeScreenShot(){
		CustomShareBoard shareBoard = new CustomShareBoard(this, new UMShareListener() {
			
			@Override
			public void onResult(SHARE_MEDIA platform) {
				UIUtils.showToast(CostStatisticActivity.this, R.string.share_success);
			}
			
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				UIUtils.showToast(CostStatisticActivity.this, R.string.share_fail);
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		},true);
		shareBoard.setText("哈哈！羡慕我吧，快来使用吧！");
		shareBoard.setUrl(CommonRequestConfig.BASE_URL + "/appdownloadfile/apkdownload.jsp");
		// The image is captured when the button is tapped, so it shows whatever page is visible at
		// that moment.
		shareBoard.setImage(ScreenShot.getInstance().getScreenShot(this));
		shareBoard.show();
		
	}
	private static final String NO_RESULT = "NO_RESULT";
	private void switchContent(int checkedId) {
		// Checks that arrive before a valid response, and the -1 id sent by clearCheck, fall
		// through without any change.
		if(stats != null && stats.size() >= 2){
			switch (checkedId) {
			case R.id.btn_0:
				
				if (fragment == null) {
					// Each page is created once from its entry and reused on later switches;
					// hiding the other page keeps only one visible.
					fragment = CostStatisticFragment.newInstance(1, stats.get(0));
				}
				switchContent(fragment2, fragment);
				break;
			case R.id.btn_2:

				if (fragment2 == null) {
					fragment2 = CostStatisticFragment.newInstance(2, stats.get(1));
				}
				switchContent(fragment, fragment2);
				break;

			}
		}
		
	}
	
	@Override
	protected void getData() {
		box.showLoadingLayout();
		RequestParams params = new RequestParams();
		Calendar calendar = Calendar.getInstance();
		// The year is sent as a string built from the device's calendar.
		params.put("stat_year", ""+calendar.get(Calendar.YEAR));
		
		loadForPost(0, CommonRequestConfig.COSTSTAT, params, CostStatListInfo.class, new RequestCallBack<CostStatListInfo>() {

			@Override
			public void requestSuccess(int flag, CostStatListInfo json) {
				stats = json.getCostStatList();
				if(stats == null || stats.size() < 2){
					if(box != null){
						box.showCustomView(NO_RESULT);
					}
					shareBtnChange();
					return;
				}
				
				// any entry with a zero total shows the no-result view
				boolean hasZero = false;
				for(CostStat stat : stats){
					String totalStr = stat.getTotal_amount();
					float total = 0;
					// A missing or non-numeric total leaves total at 0, so it also counts as zero.
					try {
						total = Float.parseFloat(totalStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(total == 0){
						hasZero = true;
						break;
					}
				}
				
				if(hasZero){
					if(box != null){
						box.showCustomView(NO_RESULT);
					}
					return;
				}
				
				if(box != null){
					box.hideAll();
				}
				if(radiogroup != null){
					// Clearing first makes check(btn_0) fire the listener even when btn_0 was
					// already checked, so the first page is shown after every successful load.
					radiogroup.clearCheck();
					radiogroup.check(R.id.btn_0);
				}
				
				shareBtnChange();
			}
		});
	}
	
	/**
	 * 
	 * 功能说明:替换fragment
	 * 
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// from may be null on the first switch, when only to is added.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (from != null) {
				transaction.hide(from);
			}
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.add(R.id.realtabcontent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are passed to UMShareAPI so the share flow opened by the board
		// receives its result.
		if(requestCode == 1000){
			if (resultCode == RESULT_OK) {
				getData();
			}else {
				finish();
			}
		}else{
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}
}
