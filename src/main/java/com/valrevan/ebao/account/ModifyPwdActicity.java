/*
 * Lets the signed-in user change their password. If no user info is stored, onCreate finishes at
 * once; otherwise it reads a title resource and a mode flag from the "bundle" extra, and the
 * confirm button runs subVal. subVal checks the three fields and posts the old and new passwords
 * to MODIFY_PSD. On success the new password is saved in UserHelper; an error with code 1000 sets
 * result 1 and closes the screen.
 */
package com.valrevan.ebao.account;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestError;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

/**
 * 网上服务密码
 */
public class ModifyPwdActicity extends BaseActivity {

    private EditText pwdEt0, pwdEt1, pwdEt2;

    private TextView userTv;

    private UserInfo info;

    private Button confirmBtn;
    /**
     * Mode taken from the "bundle" extra (default 1); it decides how strictly the old password is
     * checked in subVal.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info = UserHelper.getInstance().getUserInfo();
        if (info == null) {
            finish();
        } else {
            setContentView(R.layout.activity_modify_pwd);

            Bundle bundle = getIntent().getBundleExtra("bundle");
            tvTitle.setText(bundle.getInt("resId",R.string.account_pwd));
            flag = bundle.getInt("flag",1);

            initView();
            if (flag == 1){
                pwdEt1.setHint(R.string.new_net_pwd_hint);
            }else{
                pwdEt1.setHint(R.string.new_net_pwd_hint);
            }
        }
    }

    private void initView() {
        userTv = (TextView) findViewById(R.id.userTv);
        userTv.setText(getString(R.string.cur_user_show, info.getUser_code()));

        pwdEt0 = (EditText) findViewById(R.id.pwdEt0);
        pwdEt1 = (EditText) findViewById(R.id.pwdEt1);
        pwdEt2 = (EditText) findViewById(R.id.pwdEt2);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subVal();
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure with a toast. First the old password, then
     * that the new and repeated entries match, then the length of the repeated entry.
     */
    private void subVal() {
        final String pass0 = pwdEt0.getText().toString().trim();
        final String pass1 = pwdEt1.getText().toString().trim();
        final String pass2 = pwdEt2.getText().toString().trim();

        // With flag 1 the old password must be 6 to 16 characters after trimming; in any other
        // mode it only has to be non-empty.
        if (flag == 1){
            if (TextUtils.isEmpty(pass0) || pass0.length() < 6 || pass0.length() > 16) {
                UIUtils.showToast(this, R.string.modify_pwd_error);
                return;
            }
        }else{
            if (TextUtils.isEmpty(pass0)) {
                UIUtils.showToast(this, R.string.modify_pwd_error);
                return;
            }
        }

        // Matching is tested before length, so "abc" typed in both new fields passes here and
        // fails just below with modify_newpwd_error. Since pass1 equals pass2 at that point,
        // checking pass2 covers both fields.
        if (!pass2.equals(pass1)){
            UIUtils.showToast(this,R.string.pwd_again_error);
            return;
        }

        //再次输入密码
        if (TextUtils.isEmpty(pass2) || pass2.length() < 6 || pass2.length() > 16) {
            UIUtils.showToast(this, R.string.modify_newpwd_error);
            return;
        }


        showProgressDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("old_password", pass0);
        requestParams.put("new_password", pass2);
        loadForPost(0,
                CommonRequestConfig.MODIFY_PSD,
                requestParams, BaseEntity.class, new RequestCallBack<BaseEntity>() {

					@Override
					public void requestSuccess(int flag, BaseEntity json) {
						// Keeps UserHelper's stored password in step with the server, so later
						// code reading it gets the new value. The callback's flag parameter hides
						// the field of the same name.
						UserHelper.getInstance().setCurrentPwd(pass2);
						delayShowToast(ModifyPwdActicity.this, R.string.modify_pwd_success);
					}
				});
    }

    @Override
    public void handleError(int flag, VolleyError error) {

        if (error instanceof RequestError) {
            // Only a RequestError with code 1000 is handled here; it returns result 1 to the
            // caller and closes. Other errors get no handling in this override.
            if (((RequestError) error).getCode() == 1000) {
                setResult(1);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK from a screen started here also closes this one.
        if (resultCode != Activity.RESULT_OK)
            finish();
    }
}
