/*
 * Checks a drawn gesture against the pattern saved for the current user. Depending on
 * PARAM_INTENT_FLAG, a correct pattern opens GestureEditActivity to change it, clears it, or logs
 * in again with the stored credentials. GestureContentView compares the drawing with the saved
 * pattern and calls checkedSuccess or checkedFail. Each failure uses up a counter kept in SpUtils;
 * when it reaches zero, the pattern is wiped and a dialog sends the user to LoginActivity. The
 * login result comes back in onActivityResult, which either continues the flow or closes the
 * screen and broadcasts "finish".
 */
package com.valrevan.ebao.gesture.ui;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.gesture.widget.GestureContentView;
import com.valrevan.ebao.gesture.widget.GestureDrawline;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.request.LoginRequest;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.DialogCreater;
import com.jl.util.SpUtils;
import com.jl.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	
	public static final String PARAM_INTENT_FLAG = "PARAM_INTENT_FLAG";
	/**
	 * These three values choose what a successful check does. Verify_GESTURE and
	 * Verify_GESTURE_LOGIN are also used as request codes when starting LoginActivity.
	 */
	public static final int MODIFY_GESTURE = 0;
	public static final int Verify_GESTURE = 1;
	public static final int Verify_GESTURE_LOGIN = 2;
	
	private TextView mTextTip;
	private TextView text_phone_number;
	/** 忘记手势码 **/
	private TextView mTextForget;
	
	/** 手势密码 **/
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	
	/** 从结果里获得的手机号码 **/
	private String mParamPhoneNumber;
	/** 从结果里获得的状态 **/
	private int mParamIntentCode;
	private int flag;
	private String userId;
	private Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		userId = UserHelper.getInstance().getCurrentUser();
		
		ObtainExtraData();
		setUpViews();
		setUpListeners();
		// Both branches set the same title; only the prompt text differs.
		if(flag==Verify_GESTURE_LOGIN){
			//本地没手势密码，验证网络手势码
			setTitle(R.string.title_gesture_code);
			text_phone_number.setText(R.string.out_gesture_code);
		}else{
			//修改手势，关闭，重置手势，验证本地手势密码
			setTitle(R.string.title_gesture_code);
			text_phone_number.setText(R.string.old_gesture_code);
		}
	}
	
	/** 获得额外数据 **/
	private void ObtainExtraData() {
		mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
		// If the extra is missing, the screen runs in Verify_GESTURE_LOGIN mode.
		flag = getIntent().getIntExtra(PARAM_INTENT_FLAG,Verify_GESTURE_LOGIN);
	}
	
	/** 初始化控件 **/
	private void setUpViews() {
		text_phone_number = (TextView) findViewById(R.id.text_phone_number);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		
		String pwd = SpUtils.getGesturePwd(userId);
		
		// Passing true with the saved pattern makes the panel compare the input itself, so only
		// checkedSuccess and checkedFail do work here.
		mGestureContentView = new GestureContentView(this, true, pwd, new GestureDrawline.GestureCallBack() {
			@Override
			public void checkedSuccess() {
				mGestureContentView.clearDrawlineState(0L);
				if(flag==MODIFY_GESTURE){
					//修改手势
					SpUtils.setGestureCount(userId, 5);
					startEditGesture();
				}else if(flag==Verify_GESTURE){
					//关闭，重置手势码
					
					SpUtils.setGesturePwd(userId, "");
					finish();
				}else{
					//验证网络手势码
					SpUtils.setGestureCount(userId, 5);
					login();
				}
			}
			
			@Override
			public void checkedFail() {
				mGestureContentView.clearDrawlineState(1000L);
				// Example: with a stored count of 5, the first miss shows 4 and stores 4. A miss
				// when 1 is stored shows 0, clears the pattern and opens the dialog instead of
				// storing the count.
				int count = SpUtils.getGestureCount(userId);
				
				count--;
				
				mTextTip.setText(getResources().getString(R.string.gesture_error_count, count));
				mTextTip.setVisibility(View.VISIBLE);
				
				if (count <= 0) {
					
					SpUtils.setGesturePwd(userId, "");
					
					showDialog();
				}else{
					SpUtils.setGestureCount(userId, count);
					Animation shake = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
					mTextTip.startAnimation(shake);
				}
			}

			@Override
			public void onGestureCodeInput(String inputCode) {
				
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}
	
	/** 初始化监听器 **/
	private void setUpListeners() {
		mTextForget.setOnClickListener(this);
	}
	
	/** 改变手机号码,隐藏中间四位 **/
	private String getProtectedMobile(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(phoneNumber.subSequence(0, 3)).append("****").append(phoneNumber.subSequence(7, 11));
		return builder.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_forget_gesture: {// 忘记手势密码
			// A forgotten pattern goes through the same logout-and-login path as running out of
			// attempts.
			startLogin();
		}
			break;
		}
	}
	
	private void startEditGesture() {
		Intent intent = new Intent();
		intent.setClass(this, GestureEditActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Posts a logout request. On success it clears the current user's saved pattern and the
	 * application data.
	 */
	protected void logout() {
		showProgressDialog();
		
		final String url = CommonRequestConfig.REG_LOGOUT;
		RequestParams params = new RequestParams();
		loadForPost(0, url, params, BaseEntity.class, new RequestCallBack<BaseEntity>() {

			@Override
			public void requestSuccess(int flag, BaseEntity datas) {
				String userId = UserHelper.getInstance().getCurrentUser();
				if(!TextUtils.isEmpty(userId))
					SpUtils.setGesturePwd(userId, "");
				
				MyApplication.getInstance().clearData();
			}

		});

	}
	
	private void startLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// logout only sends the request. Its success callback runs later, independently of
		// LoginActivity starting below.
		logout();
		if(flag==MODIFY_GESTURE){

			//修改，重置手势重新登录
			Bundle bundle=new Bundle();
			// The modify path sends isClearGesture false and uses request code Verify_GESTURE, so
			// a successful login leads back into editing.
			bundle.putBoolean("isClearGesture", false);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, Verify_GESTURE);
		}else{
			//本地，网络校验失败或者忘记手势码重新登陆
			Bundle bundle=new Bundle();
			bundle.putBoolean("isClearGesture", true);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, Verify_GESTURE_LOGIN);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK, Verify_GESTURE reopens the editor and Verify_GESTURE_LOGIN passes
		// RESULT_OK on to the caller. Any other result closes this screen and broadcasts the
		// action "finish" through LocalBroadcastManager.
		if(resultCode==RESULT_OK){
			if(requestCode==Verify_GESTURE){
				
				startEditGesture();
			}else if(requestCode==Verify_GESTURE_LOGIN){
				setResult(RESULT_OK);
				finish();
			}
		}
		else{
			finish();
			Intent it=new Intent();
			it.setAction("finish"); 
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
		}
	}
	/**
	 * Logs in again with the username and password held by UserHelper. On success it stores the
	 * returned UserInfo and finishes with RESULT_OK; on error it shows a toast and stays open.
	 */
	private void login() {
		showProgressDialog();
		LoginRequest<UserInfo> request = new LoginRequest<UserInfo>(CommonRequestConfig.LOGIN, UserInfo.class, new Response.Listener<UserInfo>() {

			@Override
			public void onResponse(UserInfo userInfo) {
				dismissProgressDialog();
				UserHelper.getInstance().setUserInfo(userInfo);
				
				setResult(RESULT_OK);
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				DialogCreater.showToast(GestureVerifyActivity.this,VolleyErrorHelper.getMessage(error, GestureVerifyActivity.this));
			}
		});
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", UserHelper.getInstance().getCurrentUser());
		map.put("password", UserHelper.getInstance().getCurrentPwd());
		String registrationId = LoginHelper.getInstance().getRegId();
		// A cached push registration id is reused. If it is empty, it is fetched from JPush and
		// cached through LoginHelper for later logins.
		if(TextUtils.isEmpty(registrationId)){
			registrationId = JPushInterface.getRegistrationID(getApplicationContext());
			LoginHelper.getInstance().setRegId(registrationId);
		}
		map.put("registration_id", registrationId);
		request.setParams(map);
		// The request is queued with this activity's class name as its tag.
		RequestManager.addRequest(request, getClass().getName());
	}
	
	/**
	 * 显示对话框
	 */
	private void showDialog() {
		// The dialog is built once and reused, but its click listener is set again on every call.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.BaseDialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_now_login, null);
			dialog.setContentView(view);
		}
		dialog.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startLogin();
			}
		});
		dialog.show();
		// The dialog cannot be cancelled, so Back does not close it. Tapping tv_login is the only
		// way out, and it leads to startLogin.
		dialog.setCancelable(false); // 设置是否可以通过点击Back键取消
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog width is four fifths of the screen width; for example, a 1080 px screen gives
		// 864 px.
		lp.width = UIUtils.getScreenWidth(this) * 4 / 5;
		window.setAttributes(lp);
	}
}
