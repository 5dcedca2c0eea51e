/*
 * Account settings screen that routes taps to password changes, phone change and account
 * cancellation. Both password rows open the same ModifyPwdActicity, told apart by a "flag" and a
 * title resource id packed into a nested "bundle" extra, and launched for result with a request
 * code equal to that flag. Cancellation goes through a reusable confirm dialog, then a POST whose
 * success clears the user's gesture password and application data and closes the screen.
 * onActivityResult decides from the request and result codes whether this screen also closes.
 */
package com.valrevan.ebao.account;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.SpUtils;
import com.jl.util.UIUtils;

public class AccountManagerActicity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        tvTitle.setText(R.string.title_account_manager);
        initView();
    }

    private void initView() {
        findViewById(R.id.modifyPwdLayout).setOnClickListener(this);
        findViewById(R.id.modifyNetPwdLayout).setOnClickListener(this);
        findViewById(R.id.changeLayout).setOnClickListener(this);
        findViewById(R.id.logoutLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyPwdLayout:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Flag 1 and request code 1 mark the login password; the net password row below
                // uses 2 for both, and onActivityResult relies on these two codes.
                bundle.putInt("flag", 1);
                bundle.putInt("resId", R.string.account_pwd);
                intent.putExtra("bundle", bundle);
                intent.setClass(this, ModifyPwdActicity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.modifyNetPwdLayout:
                Intent netIntent = new Intent();
                Bundle netBundle = new Bundle();
                netBundle.putInt("flag", 2);
                netBundle.putInt("resId", R.string.account_net_pwd);
                netIntent.putExtra("bundle", netBundle);
                netIntent.setClass(this, ModifyPwdActicity.class);
                startActivityForResult(netIntent, 2);
                break;
            case R.id.changeLayout:
                startActivity(ChangePhoneActicity.class);
                break;
            case R.id.logoutLayout:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private Dialog dialog;

    private void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.BaseDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_cancel, null);
            dialog.setContentView(view);
        }
        // Listeners are attached again on every show; tapping OK dismisses the dialog before the
        // cancellation request starts.
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is set after show to four fifths of the screen, e.g. a 1080 px wide screen gives
        // 864 px.
        params.width = UIUtils.getScreenWidth(this) * 4 / 5;
        window.setAttributes(params);
    }

    protected void logout() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        // The request carries no fields of its own, and only a success callback is supplied.
        loadForPost(0, CommonRequestConfig.CANCELUSER, params, BaseEntity.class, new RequestCallBack<BaseEntity>() {
            @Override
            public void requestSuccess(int flag, BaseEntity json) {
                String userId = UserHelper.getInstance().getCurrentUser();
                // The gesture password is cleared only when a current user id is stored, and it is
                // keyed by that id.
                if (!TextUtils.isEmpty(userId)) {
                    SpUtils.setGesturePwd(userId, "");
                }
                MyApplication.getInstance().clearData();
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the two password screens only result code 1 (the value of RESULT_FIRST_USER) closes
        // this screen and any other result keeps it open; other request codes close it whenever
        // the result is not RESULT_OK.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == 1) {
                finish();
            }
        } else if (resultCode != RESULT_OK) {
            finish();
        }
    }
}
