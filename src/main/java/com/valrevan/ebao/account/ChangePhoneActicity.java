/*
 * Shows the phone-change screen with its title; initView sets nothing up, so all content comes
 * from the layout.
 */
package com.valrevan.ebao.account;

import android.os.Bundle;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class ChangePhoneActicity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        tvTitle.setText(R.string.title_change_phone);
        initView();
    }

    private void initView() {
    }
}
