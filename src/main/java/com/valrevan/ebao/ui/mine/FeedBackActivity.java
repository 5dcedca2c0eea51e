/*
 * Collects feedback text, shows a live character count against a 500 limit, and enables the submit
 * button only when the trimmed text is non-empty. On submit it checks login and length, shows a
 * progress dialog, and posts the text with network, app, model, screen and OS details. On success
 * it shows a delayed success toast.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.AppUtils;
import com.jl.util.NetworkUtils;
import com.jl.util.UIUtils;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {
	/**
	 * Kept for use inside the request callback, where this refers to the anonymous class.
	 */
	private Context mContext;
	/**
	 * 文字统计
	 */
	private TextView totalTv;
	/**
	 * 反馈内容输入框
	 */
	private EditText contentTv;
	
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		mContext = this;
		tvTitle.setText(R.string.feedback);

		totalTv = (TextView) findViewById(R.id.totalTv);
		contentTv = (EditText) findViewById(R.id.contentTv);
		submitBtn = (Button) findViewById(R.id.submitBtn);

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		contentTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts raw characters, including spaces. For example, 499 characters shows
				// "499/500" in the normal colour, and 500 or more switches to the limit colour.
				if (contentTv != null&&totalTv!=null) {
					int len=contentTv.length();
					if (len >= 500) {
						totalTv.setTextColor(getResources().getColor(R.color.limit_count_color));
					} else {
						totalTv.setTextColor(getResources().getColor(R.color.unlimit_count_color));
					}
					totalTv.setText(len+"/500");
					btnStateChange();
				}
			}
		});
	}

	/**
	 *根据情况控制按钮的样式
	 */
	private void btnStateChange() {
		// Whitespace-only input counts as empty, so the button stays disabled.
		String content = contentTv.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			submitBtn.setEnabled(false);
		} else {
			submitBtn.setEnabled(true);
		}
	}

	private void submit() {
		// validate
		if(!LoginHelper.getInstance().isLogin()) {
			UIUtils.showToast(this, R.string.no_login);
			return;
		}
		String content = contentTv.getText().toString().trim();
		//只支持输入500个字符
		if(content.length()>500){
			UIUtils.showToast(this,"最多支持输入500个字符");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("phone_os_type_id","1");
		params.put("phone_oper", NetworkUtils.getNetWorkName(mContext));
		params.put("phone_net_type", NetworkUtils.getNetWorkType(mContext));
		params.put("app_ver", AppUtils.getVersionName(this));
		params.put("phone_model", Build.MODEL);
		// The screen size is sent as height, then "x", then width.
		params.put("phone_screen", UIUtils.getScreenHeight(this) +"x"+ UIUtils.getScreenWidth(this));
		params.put("phone_sys_ver", Build.VERSION.RELEASE);
		params.put("content", content);
		loadForPost(1, CommonRequestConfig.ADVICE, params,
				BaseEntity.class, new RequestCallBack<BaseEntity>() {

					@Override
					public void requestSuccess(int flag, BaseEntity json) {
						// Only the success path is handled here; nothing on this screen clears the
						// input after sending.
						delayShowToast(mContext,R.string.submit_success);
					}
				});
	}

}
