/*
 * Runs a two-step gesture setup. The first valid pattern is kept in memory and shown on the lock
 * indicator. The second pattern must match it; then it is saved for the current user through
 * SpUtils and the activity finishes with RESULT_OK. All input arrives through the
 * GestureContentView callback's onGestureCodeInput, and mIsFirstInput decides whether a pattern is
 * being captured or confirmed.
 */
package com.valrevan.ebao.gesture.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.gesture.widget.GestureContentView;
import com.valrevan.ebao.gesture.widget.GestureDrawline;
import com.valrevan.ebao.gesture.widget.LockIndicator;
import com.valrevan.ebao.hangzhou.R;
import com.jl.util.SpUtils;

public class GestureEditActivity extends BaseActivity implements View.OnClickListener {
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	public static final String PARAM_IS_FIRST_ADVICE = "PARAM_IS_FIRST_ADVICE";
	
	/** 手机号码 **/
	private TextView text_phone_number;
	/** 解锁手势密码 **/
	private LockIndicator mLockIndicator;
	private TextView mTextTip;
	
	/** 手势密码 **/
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	
	/** 用户标记 **/
	private String userId;
	private String mParamSetUpcode = null;
	private boolean mIsFirstInput = true;
	/** 从结果里获得的手机号码 **/
	private String mParamPhoneNumber;
	/** 从结果里获得的状态 **/
	private int mParamIntentCode;
	/** 第一次输入的密码 **/
	private String mFirstPassword = null;
	/** 确认输入的密码 **/
	private String mConfirmPassword = null;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		setTitle(R.string.setup_gesture_code);
		
		// The user id is read before setUpViews because the confirm step saves both the pattern
		// and the attempt count under it.
		userId = UserHelper.getInstance().getCurrentUser();
		setUpViews();
		setUpListeners();
	}
	/** 初始化控件 **/
	private void setUpViews() {
		text_phone_number = (TextView) findViewById(R.id.text_phone_number);
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		
		/** 初始化解锁手势密码面板 **/
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// Passing false and "" puts the panel in input mode with no saved pattern to compare, so
		// only onGestureCodeInput does any work here.
		mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
			@Override
			public void checkedSuccess() {
				
			}
			@Override
			public void checkedFail() {
				
			}
			@Override
			public void onGestureCodeInput(String inputCode) {
				// A pattern that is too short returns early, before mIsFirstInput changes, so the
				// user stays on the same step.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText("至少连接4个感应点，请重新输入");
					mTextTip.setVisibility(View.VISIBLE);
					Animation shake = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
					mTextTip.startAnimation(shake);
					mGestureContentView.clearDrawlineState(1000);
					return;
				}
				
				mTextTip.setVisibility(View.INVISIBLE);
				
				if (mIsFirstInput) {
					mFirstPassword = inputCode;
					// Shows the first pattern on the indicator so the user can copy it during
					// confirmation.
					updateCodeList(inputCode);
					mGestureContentView.clearDrawlineState(0L);
					text_phone_number.setText(R.string.setup_gesture_pattern_again);
				} else {
					// A mismatch leaves mFirstPassword and mIsFirstInput unchanged, so every later
					// drawing is compared with the same first pattern.
					if (inputCode.equals(mFirstPassword)) {
						mGestureContentView.clearDrawlineState(0L);
						// 将手势密码存入sp
						
						SpUtils.setGesturePwd(userId, inputCode);
						// Resets the failure budget to 5. GestureVerifyActivity reduces this count
						// by one on each wrong pattern.
						SpUtils.setGestureCount(userId, 5);
						setResult(RESULT_OK);
						finish();
					} else {
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText("与上次绘制不一致，请重新绘制");
						Animation shake = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
						mTextTip.startAnimation(shake);
						mGestureContentView.clearDrawlineState(1000);
					}
				}
				// Runs after both branches, so every valid input after the first is treated as a
				// confirmation.
				mIsFirstInput = false;
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
		
		// An empty path leaves the indicator with no points highlighted before the first input.
		updateCodeList("");
	}

	/** 初始化监听器 **/
	private void setUpListeners() {
		findViewById(R.id.leftBtn).setOnClickListener(this);
	}

	/**
	 * 手势样式
	 * 
	 * @param code
	 */
	private void updateCodeList(String code) {
		// 更新选择的图案
		mLockIndicator.setPath(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:// 返回
			finish();
			break;
		}
	}

			
	/**
	 * 检查手势密码
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Only the length of the code string is checked: a 3-character code is rejected and a
		// 4-character code is accepted.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4)
			return false;
		
		return true;
	}
}
