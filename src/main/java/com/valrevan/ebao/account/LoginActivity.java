/*
 * Login screen that prefills saved user names, validates input and posts the credentials with a
 * push registration id through Volley. Three launch flags steer it: "isLogin" decides whether
 * success opens HomeActivity or returns RESULT_OK to the caller, while the nested "bundle" holds
 * "isFirst", which reveals a button that skips straight to HomeActivity, and "isClearGesture",
 * which wipes the gesture password when the same user logs in again. A successful login stores the
 * current user, password and user name; an account without a phone number is sent to registration
 * through a dialog instead of finishing.
 */
package com.valrevan.ebao.account;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.adapter.UserNameAdapter;
import com.valrevan.ebao.application.MyApplication;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.home.HomeActivity;
import com.valrevan.ebao.request.LoginRequest;
import com.valrevan.ebao.util.SpannableUtils;
import com.valrevan.ebao.view.AutoCompleteTextViewWithDelete;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.RequestManager;
import com.jl.util.SpUtils;
import com.jl.util.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView promptTv;
    private AutoCompleteTextViewWithDelete phoneEt;
    private EditText passEt;
    private Button loginBtn, entryBtn;
    private View forgetTv, regTv;
    /**
     * Set from the "isLogin" extra; when true, a successful login opens HomeActivity instead of
     * returning a result.
     */
    private boolean isLogin;
    private boolean isFirst;
    /**
     * Both this flag and isFirst stay false when the nested bundle is absent.
     */
    private boolean isClearGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.title_login);
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            isFirst = bundle.getBoolean("isFirst", false);
            isClearGesture = bundle.getBoolean("isClearGesture", false);
        }

        promptTv = (TextView) findViewById(R.id.promptTv);
        promptTv.setText(SpannableUtils.getString(this, getString(R.string.login_prompt), R.drawable.ic_wxts));
        findViewById(R.id.loginBtn).setOnClickListener(this);
        phoneEt = (AutoCompleteTextViewWithDelete) findViewById(R.id.userNameTv);
        phoneEt.setDropDownBackgroundResource(android.R.color.white);
        phoneEt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        phoneEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the saved-name list without typing first, unless it is already
                // showing.
                if (!phoneEt.isPopupShowing()) {
                    phoneEt.showDropDown();
                }
            }
        });
        // saved user names are stored comma-separated, most recent first
        String name = UserHelper.getInstance().getUserName();
        if (!TextUtils.isEmpty(name)) {
            // E.g. "alice,bob" puts "alice" in the field with the cursor after it and offers both
            // names in the dropdown.
            String[] names = name.split(",");
            if (names != null && names.length > 0) {
                String firstName = names[0];
                if (!TextUtils.isEmpty(firstName)) {
                    phoneEt.setText(firstName);
                    phoneEt.setSelection(firstName.length());
                }
                // Copied into a resizable ArrayList, since Arrays.asList alone returns a
                // fixed-size view of the array.
                List<String> strList = new ArrayList<>(Arrays.asList(names));
                phoneEt.setAdapter(new UserNameAdapter(this, strList));
            }
        }
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnStateChange();
            }
        });
        passEt = (EditText) findViewById(R.id.pwdTv);
        passEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnStateChange();
            }
        });

        entryBtn = (Button) findViewById(R.id.entryBtn);
        entryBtn.setOnClickListener(this);

        // The entry button shows only when "isFirst" was passed as true.
        if (isFirst) {
            entryBtn.setVisibility(View.VISIBLE);
        } else {
            entryBtn.setVisibility(View.GONE);
        }


        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        forgetTv = findViewById(R.id.forgetTv);
        forgetTv.setOnClickListener(this);
        regTv = findViewById(R.id.regTv);
        regTv.setOnClickListener(this);
    }

    private void btnStateChange() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetTv:
                startActivity(ForgetPwdActicity.class);
                break;
            case R.id.regTv:
                startActivity(RegisterActicity.class);
                break;
            case R.id.loginBtn:
                login();
                break;
            case R.id.entryBtn:
                // Enters HomeActivity without logging in and closes this screen.
                startActivity(HomeActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    private void login() {
        if (phoneEt == null || passEt == null) {
            return;
        }
        final String phone = phoneEt.getText().toString();
        final String pwd = passEt.getText().toString();
        // The phone is checked before the password, so only one toast shows when both are empty.
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(this, R.string.user_name_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            UIUtils.showToast(this, R.string.pwd_null);
            return;
        }
        showProgressDialog();
        LoginRequest<UserInfo> request = new LoginRequest<UserInfo>(CommonRequestConfig.LOGIN, UserInfo.class, new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo info) {
                dismissProgressDialog();
                // Compares with the user stored before this login; the current user is overwritten
                // just below, so this check has to come first.
                if (isClearGesture) {
                    String preName = UserHelper.getInstance().getCurrentUser();
                    if (phone.equals(preName)) {
                        SpUtils.setGesturePwd(phone, "");
                    }
                }
                UserHelper.getInstance().setCurrentUser(phone);
                UserHelper.getInstance().setCurrentPwd(pwd);
                UserHelper.getInstance().setUserName(phone);
                // With no phone number the user info is not saved and the screen stays open behind
                // the dialog.
                if (TextUtils.isEmpty(info.getPhone_no())) {
                    showDialog();
                } else {
                    UserHelper.getInstance().setUserInfo(info);
                    if (isLogin) {
                        startActivity(HomeActivity.class);
                    } else {
                        // The caller receives RESULT_OK with no data.
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                UIUtils.showToast(LoginActivity.this, VolleyErrorHelper.getMessage(error, LoginActivity.this));
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", phone);
        map.put("password", pwd);
        // The registration id is cached in LoginHelper; on an empty value it is read from JPush
        // and cached, so later logins skip that lookup.
        String regId = LoginHelper.getInstance().getRegId();
        if (TextUtils.isEmpty(regId)) {
            regId = JPushInterface.getRegistrationID(getApplicationContext());
            LoginHelper.getInstance().setRegId(regId);
        }
        map.put("registration_id", regId);
        request.setParams(map);
        // Queued with this class's name as the request tag.
        RequestManager.addRequest(request, getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 the returned "user" extra is stored as the user info and isLogin then
        // chooses between opening HomeActivity and returning RESULT_OK; any other successful
        // request just returns RESULT_OK, and every successful path finishes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && isLogin) {
                startActivity(HomeActivity.class);
                UserHelper.getInstance().setUserInfo((UserInfo) data.getSerializableExtra("user"));
            } else if (requestCode == 1 && !isLogin) {
                setResult(RESULT_OK);
                UserHelper.getInstance().setUserInfo((UserInfo) data.getSerializableExtra("user"));
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // Any non-OK result clears application data and empties the password field, leaving
            // the name for a retry.
            MyApplication.getInstance().clearData();
            if (passEt != null) {
                passEt.setText("");
            }
        }
    }

    /**
     * Created on first need and reused; its texts and listener are set again each time it shows.
     */
    private Dialog dialog;

    private void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.BaseDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_now_login, null);
            dialog.setContentView(view);
        }
        dialog.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(RegisterActicity.class);
            }
        });
        ((TextView) dialog.findViewById(R.id.text)).setText("您的账号还需绑定手机号码，请点击去注册完成注册");
        ((TextView) dialog.findViewById(R.id.tv_login)).setText("去注册");

        dialog.show();
        // Not cancelable, so the back key cannot dismiss it.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of the screen width, applied after show, e.g. a 720 px wide screen gives 576
        // px.
        params.width = UIUtils.getScreenWidth(this) * 4 / 5;
        window.setAttributes(params);
    }
}
