/*
 * Runs the personal settings screen: a push toggle kept in step with the server and the push
 * library, a gesture-password toggle with a modify row, and a logout row shown only when logged
 * in. The push toggle first takes its state from the local push library, then the server query
 * overwrites it. A tap sends the opposite state, and the toggle changes only when the request
 * succeeds. The gesture rows are recomputed in onResume from the stored user info and gesture
 * password. A local "finish" broadcast, or a return from the gesture-modify flow, closes the
 * screen.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.security.PushSwitch;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.gesture.ui.GestureEditActivity;
import com.valrevan.ebao.gesture.ui.GestureVerifyActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.SpUtils;

/**
 * @ClassName SettingActivity
 * @Description 个人设置页面
 */
public class SettingActivity extends BaseActivity {

	private ImageView cb_push;
	private ImageView cb_gesture;
	private View gestrueLayout;
	private View modifyLayout;
	private View logoutLayout;

	/**
	 * Closes this screen when a local broadcast with action "finish" arrives; it is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("finish"));
		setContentView(R.layout.activity_setting);
		tvTitle.setText(R.string.my_setting);
		cb_push = (ImageView) findViewById(R.id.cb_push);
		// Gives the toggle a value from the local push library before the server answer from
		// getPushState replaces it.
		switchPushState(!JPushInterface.isPushStopped(getApplicationContext()));
		getPushState();
		cb_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A selected toggle means push is on, so a tap on it requests 0 (off) and a tap on
				// an unselected one requests 1 (on).
				boolean isOpen = view.isSelected();
				//控制按钮
				openOrClose(isOpen?0:1);
			}
		});

		cb_gesture = (ImageView) findViewById(R.id.cb_gesture);
		cb_gesture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If a gesture exists, it is verified with Verify_GESTURE. If none exists,
				// the edit screen creates one.
				if(v.isSelected()){
					Intent intent = new Intent();
					intent.putExtra("PARAM_INTENT_FLAG", GestureVerifyActivity.Verify_GESTURE);
					intent.setClass(SettingActivity.this, GestureVerifyActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, GestureEditActivity.class);
					startActivity(intent);
				}
			}
		});
		gestrueLayout = findViewById(R.id.gestrueLayout);
		modifyLayout = findViewById(R.id.modifyLayout);
		modifyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Modify verifies with MODIFY_GESTURE. It uses request code 111, and that
				// result always closes this screen.
				intent.putExtra("PARAM_INTENT_FLAG", GestureVerifyActivity.MODIFY_GESTURE);
				intent.setClass(SettingActivity.this, GestureVerifyActivity.class);
				SettingActivity.this.startActivityForResult(intent, 111);
			}
		});
		logoutLayout = findViewById(R.id.logoutLayout);
		// Login is checked only here, so the logout row keeps this visibility for as long as the
		// screen stays open.
		if(LoginHelper.getInstance().isLogin()){
			logoutLayout.setVisibility(View.VISIBLE);
			logoutLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logout();
				}
			});
		}else{
			logoutLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Runs on each return to this screen, so a gesture created or changed in the gesture
		// screens shows up here.
		UserInfo info = UserHelper.getInstance().getUserInfo();
		if(info==null){
			gestrueLayout.setVisibility(View.GONE);
			changeViewState(false);
		}else{
			String userId = info.getUser_id();
			// Only login type "3" shows the gesture row; any other type, or missing user info,
			// hides it and clears the toggle.
			if("3".equals(info.getLogin_type())){
				gestrueLayout.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(userId)){
					changeViewState(false);
				}else{
					// A gesture counts as set when a non-empty gesture password is stored for the
					// current user.
					String gesturePwd = SpUtils.getGesturePwd(UserHelper.getInstance().getCurrentUser());
					changeViewState(!TextUtils.isEmpty(gesturePwd));
				}
			}else{
				gestrueLayout.setVisibility(View.GONE);
				changeViewState(false);
			}
		}
	}
	
	/**
	 * The cb_gesture click handler reads the selected state set here to choose between verifying
	 * and creating a gesture.
	 */
	private void changeViewState(boolean isHavGesture){
		if(isHavGesture){
			modifyLayout.setVisibility(View.VISIBLE);
		}else{
			modifyLayout.setVisibility(View.GONE);
		}
		cb_gesture.setSelected(isHavGesture);
	}
	
	protected void logout() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		loadForPost(0, CommonRequestConfig.REG_LOGOUT, params, BaseEntity.class,
						new RequestCallBack<BaseEntity>() {
							@Override
							public void requestSuccess(int flag, BaseEntity json) {
								// Local data is cleared and the screen closed only when the logout
								// request succeeds.
								MyApplication.getInstance().clearData();
								finish();
							}
						});
	}

	protected void openOrClose(final int flag) {
		// Cancels any earlier push-switch request with the same tag, so quick repeated taps leave
		// only the latest in flight.
		RequestManager.cancelAll(getClass().getName()+"openOrClose");
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("switch_flag", flag+"");
		// The switch flag is also the request flag, so the callback's flag is the value that was
		// sent: 1 resumes push and 0 stops it.
		loadForPost(flag, CommonRequestConfig.PUSHSWITCH, getClass().getName()+"openOrClose", params, BaseEntity.class,
						new RequestCallBack<BaseEntity>() {
							@Override
							public void requestSuccess(int flag, BaseEntity json) {
								switchPushState(flag==1);
							}
						});
	}

	/**
	 * Applies one state to both the push library and the toggle so they cannot disagree.
	 */
	private void switchPushState(boolean isPush){
		if(isPush){
			JPushInterface.resumePush(getApplicationContext());
		}else{
			JPushInterface.stopPush(getApplicationContext());
		}
		cb_push.setSelected(isPush);
	}
	
	protected void getPushState() {
		RequestManager.cancelAll(getClass().getName()+"getPushState");
		showProgressDialog();
		RequestParams params = new RequestParams();
		// Uses its own tag, so cancelling pending openOrClose requests leaves this query running,
		// and the reverse holds too.
		loadForPost(3, CommonRequestConfig.QUERYPUSHSWITCH, getClass().getName()+"getPushState", params,
				PushSwitch.class, new RequestCallBack<PushSwitch>() {
					@Override
					public void requestSuccess(int flag, PushSwitch json) {
						// Boolean.parseBoolean gives true only for "true" in any letter case; any
						// other text, or null, turns push off.
						switchPushState(Boolean.parseBoolean(json.getPush_switch()));
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result closes the screen; an OK result runs getData first, and request code 111
		// still closes the screen below.
		if(resultCode == RESULT_OK){
			getData();
		}else{
			finish();
		}
		if(requestCode==111){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
}
