/*
 * Password recovery in two steps inside one container: RegisterPhoneFragment with type "2"
 * verifies the phone, and onValFinish replaces it with SetPwdFragment for the same type and the
 * verified number.
 */
package com.valrevan.ebao.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valrevan.ebao.account.fragment.RegisterPhoneFragment;
import com.valrevan.ebao.account.fragment.SetPwdFragment;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class ForgetPwdActicity extends BaseActivity implements RegisterPhoneFragment.OnRegClickLister{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        tvTitle.setText(R.string.title_forget_pwd);
        initView();
        switchPage(RegisterPhoneFragment.newInstance("2"));
    }

    private void initView() {
    }

    @Override
    public void onValFinish(String phone) {
        switchPage(SetPwdFragment.newInstance("2",phone));
    }

    /**
     * Replace rather than add, so only one step fragment sits in the container at a time.
     */
    private void switchPage(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, fragment).commit();
    }
}
