/*
 * Shows a five-part rating for one treatment, either read-only for an existing evaluation or
 * editable for a new one, as chosen by the isComment flag from the intent's bundle. onCreate picks
 * the layout, wires the five rating bars to onRatingChanged and then calls getData. getData posts
 * to the evaluation-detail endpoint and hands the reply to inflaterData, which fills in the stars,
 * labels, dates and total. In editable mode the submit button sends the five whole-number ratings
 * and the trimmed text to the save endpoint, lowers the cached user's evaluation count and closes
 * the screen. A treat_type of "3" hides yyLayout and changes the text hint.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.personal.MyEvalDetail;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.NumberUtils;
import com.jl.util.UIUtils;

/**
 * <pre>
 * 评价
 *  type  评价查看方式： 1------表示已经评价， 0------表示未评价
 * </pre>
 */
public class PjActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener{
	
	private String[] des ={
			"不满意",
			"较一般",
			"一般",
			"较满意",
			"满意"
	};
	
	/**
	 * Labels for the fifth bar only, indexed by rating minus one: a rating of 1 shows ">60分钟" and
	 * a rating of 5 shows "5分钟".
	 */
	private String[] timeDes = {
			">60分钟",
			"60分钟",
			"30分钟",
			"10分钟",
			"5分钟"
	};
	
	private TextView tvRight1;
	private TextView tvRight2;
	private TextView tvRight3;
	private TextView tvRight4;
	private TextView tvRight5;
	
	private TextView contentTv;
	
	private TextView dateTv;
	
	private TextView pjDateTv;
	
	private LinearLayout yyLayout;
	
	private RatingBar rb1;
	private RatingBar rb2;
	private RatingBar rb3;
	private RatingBar rb4;
	private RatingBar rb5;
	
	private TextView countTv;
	
	private TextView totalTv;
	
	private Button subBtn;
	
	private String treatType;
	private String treatId;
	private String evalId;
	
	private String jsDate;
	private String jsTotal;
	
	/**
	 * Stays false when the intent carries no bundle, so that case opens the editable form; when a
	 * bundle is present it defaults to true.
	 */
	private boolean isComment;
	
	private String name;
	
	private String entCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if(bundle != null){
			evalId = bundle.getString("eval_id");
			entCode = bundle.getString("ent_mi_code");
			treatId = bundle.getString("treat_id");
			// Defaults to "2" when the key is absent, so the yyLayout section stays visible unless
			// the caller passes "3".
			treatType = bundle.getString("treat_type","2");
			isComment = bundle.getBoolean("isComment",true);
			name = bundle.getString("name");
			jsDate = bundle.getString("js_date");
			jsTotal = bundle.getString("js_total");
		}
		if(!isComment){
			setContentView(R.layout.activity_pj_uncomment);
			contentTv = (TextView) findViewById(R.id.contentTv);
			contentTv.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Stops the scrolling parent from taking over the touch while a finger is
					// down, so the text box can scroll its own content; ACTION_UP hands control
					// back.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
					// Returning false leaves the event to the text view, so it still gets focus,
					// moves the cursor and scrolls.
					return false;
				}
			});
			contentTv.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// countTv is looked up only after this watcher is registered, so the null
					// check covers any text change that arrives before that.
					if(contentTv != null && countTv != null){
						int len = contentTv.length();
						// Length 499 keeps the normal color and shows "499/500", while 500 or more
						// switches to the limit color; submit rejects only lengths over 500 after
						// trimming.
						if(len >= 500){
							countTv.setTextColor(getResources().getColor(R.color.limit_count_color));
						}else{
							countTv.setTextColor(getResources().getColor(R.color.unlimit_count_color));
						}
						countTv.setText(len+"/500");
					}
				}
			});
			subBtn = (Button) findViewById(R.id.subBtn);
			subBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					submit();
				}
			});
			countTv = (TextView) findViewById(R.id.countTv);
			if("3".equals(treatType)){
				findViewById(R.id.marginLayout).setVisibility(View.INVISIBLE);
				contentTv.setHint(R.string.pj_drugstore_hint);
			}else{
				findViewById(R.id.marginLayout).setVisibility(View.VISIBLE);
				contentTv.setHint(R.string.pj_hosp_hint);
			}
		}else{
			setContentView(R.layout.activity_pj_comment);
			contentTv = (TextView) findViewById(R.id.contentTv);
		}
		setDynamicBox(contentLayout);
		pjDateTv = (TextView) findViewById(R.id.pjDateTv);
		tvTitle.setText(name);
		yyLayout = (LinearLayout) findViewById(R.id.yyLayout);
		if("3".equals(treatType)){
			yyLayout.setVisibility(View.GONE);
		}else{
			yyLayout.setVisibility(View.VISIBLE);
		}
		dateTv = (TextView) findViewById(R.id.dateTv);
		totalTv = (TextView) findViewById(R.id.totalTv);
		tvRight1 = (TextView) findViewById(R.id.tv_right1);
		tvRight2 = (TextView) findViewById(R.id.tv_right2);
		tvRight3 = (TextView) findViewById(R.id.tv_right3);
		tvRight4 = (TextView) findViewById(R.id.tv_right4);
		tvRight5 = (TextView) findViewById(R.id.tv_right5);
		rb1 = (RatingBar) findViewById(R.id.rb1);
		rb1.setOnRatingBarChangeListener(this);
		rb2 = (RatingBar) findViewById(R.id.rb2);
		rb2.setOnRatingBarChangeListener(this);
		rb3 = (RatingBar) findViewById(R.id.rb3);
		rb3.setOnRatingBarChangeListener(this);
		rb4 = (RatingBar) findViewById(R.id.rb4);
		rb4.setOnRatingBarChangeListener(this);
		rb5 = (RatingBar) findViewById(R.id.rb5);
		rb5.setOnRatingBarChangeListener(this);
		
		// Editable mode lets the user drag the stars; read-only mode turns the bars into
		// display-only indicators.
		if(!isComment){
			rb1.setIsIndicator(false);
			rb2.setIsIndicator(false);
			rb3.setIsIndicator(false);
			rb4.setIsIndicator(false);
			rb5.setIsIndicator(false);
		}else{
			rb1.setIsIndicator(true);
			rb2.setIsIndicator(true);
			rb3.setIsIndicator(true);
			rb4.setIsIndicator(true);
			rb5.setIsIndicator(true);
		}
		// Runs after every view lookup because inflaterData writes to these views without null
		// checks.
		getData();
	}
	
	@Override
	protected void getData() {
		if(box != null){
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		// Type "1" fetches a saved evaluation by eval_id, and type "0" fetches data for an unrated
		// treatment by treat_id.
		if(isComment){
			params.put("type","1");
			params.put("eval_id", evalId);
		}else{
			params.put("type","0");
			params.put("treat_id", treatId);
		}
		params.put("treat_type", treatType);
		loadForPost(0, CommonRequestConfig.EVALDETAIL, params, MyEvalDetail.class, new RequestCallBack<MyEvalDetail>() {

			@Override
			public void requestSuccess(int flag, MyEvalDetail json) {
				inflaterData(json);
			}
		});
	}
	
	protected void inflaterData(MyEvalDetail json) {
		if(box != null){
			box.hideAll();
		}
		if(json != null){
			// Falls back to 3 stars when the grade is missing or not a number, since parseFloat
			// throws on null or on bad text and the catch keeps the default; the four scores below
			// do the same.
			float grade = 3;
			try {
				grade = Float.parseFloat(json.getGrade());
			} catch (Exception e) {
				e.printStackTrace();
			}
			rb1.setRating(grade);
			float envi_score = 3;
			try {
				envi_score = Float.parseFloat(json.getEnvi_score());
			} catch (Exception e) {
				e.printStackTrace();
			}
			rb2.setRating(envi_score);
			float prof_score = 3;
			try {
				prof_score = Float.parseFloat(json.getProf_score());
			} catch (Exception e) {
				e.printStackTrace();
			}
			rb3.setRating(prof_score);
			float serv_score = 3;
			try {
				serv_score = Float.parseFloat(json.getServ_score());
			} catch (Exception e) {
				e.printStackTrace();
			}
			rb4.setRating(serv_score);
			float wait_score = 3;
			try {
				wait_score = Float.parseFloat(json.getWait_score());
			} catch (Exception e) {
				e.printStackTrace();
			}
			rb5.setRating(wait_score);
			// Labels use the rating cast to int, so a stored 4.5 shows "4".
			tvRight1.setText(String.format(getString(R.string.pj_score), (int)rb1.getRating()));
			change((int)rb2.getRating(), tvRight2);
			change((int)rb3.getRating(), tvRight3);
			change((int)rb4.getRating(), tvRight4);
			change((int)rb5.getRating(), tvRight5);
			dateTv.setText(getString(R.string.js_date_template, jsDate));
			pjDateTv.setText(getString(R.string.pj_date_template, json.getEval_date()));
			totalTv.setText(getString(R.string.js_total_template, NumberUtils.keep2decimal(jsTotal)));
			String content = json.getContent();
			// Saved text is filled in only for the read-only screen, where the box is hidden when
			// the text is empty; the editable box is never pre-filled.
			if (isComment) {
				if(TextUtils.isEmpty(content)){
					contentTv.setVisibility(View.GONE);
				}else{
					contentTv.setVisibility(View.VISIBLE);
					contentTv.setText(content);
				}
			}
		}
	}
	
	
	/**
	 * Enables submit once the first bar has a positive rating; subBtn exists only in the editable
	 * layout, hence the null check.
	 */
	private void btnState(){
		if(subBtn != null){
			if(rb1 != null && rb1.getRating() > 0){
				subBtn.setEnabled(true);
			}else{
				subBtn.setEnabled(false);
			}
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.rb1:
			// A zero rating is pushed back up to 1, which fires this listener again with 1, so the
			// label and the timeDes index never see 0.
			if(rating == 0){
				ratingBar.setRating(1);
			}else{
				// For tv_right1, change already writes the same pj_score text that the next line
				// writes again.
				change((int)rating, tvRight1);
				tvRight1.setText(String.format(getString(R.string.pj_score), (int)rating));
				btnState();
			}
			break;
		case R.id.rb2:
			if(rating == 0){
				ratingBar.setRating(1);
			}else{
				change((int)rating, tvRight2);
			}
			break;
		case R.id.rb3:
			if(rating == 0){
				ratingBar.setRating(1);
			}else{
				change((int)rating, tvRight3);
			}
			break;
		case R.id.rb4:
			if(rating == 0){
				ratingBar.setRating(1);
			}else{
				change((int)rating, tvRight4);
			}
			break;
		case R.id.rb5:
			if(rating == 0){
				ratingBar.setRating(1);
			}else{
				change((int)rating, tvRight5);
			}
			break;
		}
	}
	
	
	private void submit(){
		final String content = contentTv.getText().toString().trim();
		if(content.length() > 500){
			UIUtils.showToast(this,"最多支持输入500个字符");
			return;
		}
		showProgressDialog();
		// Clearing box makes later getData and inflaterData calls skip the loading layout; the
		// progress dialog is shown instead.
		box = null;
		int grade = (int) rb1.getRating();
		int envi_score = (int) rb2.getRating();
		int prof_score = (int) rb3.getRating();
		int serv_score = (int) rb4.getRating();
		int wait_score = (int) rb5.getRating();
		RequestParams params = new RequestParams();
		// eval_id and ent_mi_code are sent only when present, while treat_id is always sent, even
		// when null.
		if(!TextUtils.isEmpty(evalId)){
			params.put("eval_id", evalId);
		}
		if(!TextUtils.isEmpty(entCode)){
			params.put("ent_mi_code", entCode);
		}
		params.put("treat_id", treatId);
		params.put("grade", grade + "");
		params.put("envi_score", envi_score +"");
		params.put("prof_score",prof_score+"");
		params.put("serv_score", serv_score + "");
		params.put("wait_score", wait_score + "");
		params.put("content", content);
		loadForPost(0, CommonRequestConfig.SAVEEVAL, params, BaseEntity.class, new RequestCallBack<BaseEntity>(){

			@Override
			public void requestSuccess(int flag, BaseEntity json) {
				//减少评价数量
				try {
					UserInfo info = UserHelper.getInstance().getUserInfo();
					if(info != null){
						String evalCount = info.getEval_count();
						int count = Integer.parseInt(evalCount);
						// A count that is already 0 is not lowered, so the cached value never goes
						// below zero.
						if(count > 0){
							count--;
							info.setEval_count(count+"");
							UserHelper.getInstance().setUserInfo(info);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIUtils.showToast(PjActivity.this, "评价成功");
				PjActivity.this.finish();
			}
			
		});
	}
	
	/**
	 * Indexes timeDes at value minus one for the fifth bar, so value must be between 1 and 5
	 * there; the other bars show the number formatted with pj_score.
	 */
	private void change(int value, TextView tv){
		if(tv.getId() == R.id.tv_right5){
			tv.setText(timeDes[value-1]);
		}else{
			tv.setText(String.format(getString(R.string.pj_score), value));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK reloads the details; any other result closes this screen.
		if(resultCode == RESULT_OK){
			getData();
		}else{
			finish();
		}
	}

}
