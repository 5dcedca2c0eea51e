/*
 * Two-step phone binding: RegisterPhoneFragment verifies the number, then SetPwdFragment sets a
 * password for it, both created with type "4". Each step's callback swaps the fragment in the same
 * container and moves the enabled state of the two step markers.
 */
package com.valrevan.ebao.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valrevan.ebao.account.fragment.RegisterPhoneFragment;
import com.valrevan.ebao.account.fragment.SetPwdFragment;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class BinderPhoneActicity extends BaseActivity implements RegisterPhoneFragment.OnRegClickLister, SetPwdFragment.OnSetPwdClickLister {
    private View orderTv1, orderTv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        tvTitle.setText(R.string.title_binder_phone);
        initView();
        // Only on a fresh start; after recreation the fragment manager restores the current step
        // itself.
        if (savedInstanceState == null)
            switchPage(RegisterPhoneFragment.newInstance("4"), orderTv1);
    }

    private void initView() {
        orderTv1 = findViewById(R.id.orderTv1);
        orderTv2 = findViewById(R.id.orderTv2);
    }

    @Override
    public void onValFinish(String phone) {
        switchPage(SetPwdFragment.newInstance("4", phone), orderTv2);
    }

    @Override
    public void onSetPwdFinish(String phone, String pwd) {
        // Returns RESULT_OK with the launching intent as the result data.
        setResult(RESULT_OK, getIntent());
        delayShowToast(this, R.string.phone_binder_success);
    }

    private void switchPage(Fragment fragment, View v) {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, fragment).commit();
        // The current step's marker is disabled and the other one enabled.
        orderTv1.setEnabled(v != orderTv1);
        orderTv2.setEnabled(v != orderTv2);
    }
}
