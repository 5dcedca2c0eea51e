/*
 * Runs a two-step registration inside one fragment container. Step one is BinderMsgFragment
 * (marker orderTv3, shown as 1/2). Its onBinderFinish callback swaps in RegisterPhoneFragment
 * (marker orderTv2, 2/2), and that fragment's onValFinish ends registration with a toast. Each
 * step goes on the back stack, and onBackPressed pops it and restores the markers. A local
 * "userInfo" broadcast, which UserInfoVerifyActivity sends after a successful submit, restarts the
 * whole flow.
 */
package com.valrevan.ebao.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.valrevan.ebao.account.fragment.BinderMsgFragment;
import com.valrevan.ebao.account.fragment.RegisterPhoneFragment;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.util.UIUtils;

/**
 *  注册界面 （两步）
 *  第一步  输入绑定信息
 *  第二步  输入手机号码、密码
 */
public class RegisterActicity extends BaseActivity implements RegisterPhoneFragment.OnRegClickLister, BinderMsgFragment.OnBinderClickLister {

    public static final String TYPE = "type";
    public static final String BINDTYPE = "bindtype";
    public static final String BINDPARAM1 = "bindparam1";
    public static final String BINDPARAM2 = "bindparam2";
    public static final String PHONE_NO = "phone_no";
    public static final String PASSWORD = "password";

    private View orderTv1, orderTv2, orderTv3;

    private TextView rightNumber;

    /**
     * Finishes this instance and starts a fresh one, so registration begins again at step one. It
     * is registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish() ;
            startActivity(new Intent(RegisterActicity.this, RegisterActicity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tvTitle.setText(R.string.register);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("userInfo"));

        initView();

        switchPage(BinderMsgFragment.newInstance(), orderTv3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initView() {
        orderTv1 = findViewById(R.id.orderTv1);
        orderTv2 = findViewById(R.id.orderTv2);
        orderTv3 = findViewById(R.id.orderTv3);
        rightNumber = (TextView) findViewById(R.id.rightNumber);
        rightNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Called by RegisterPhoneFragment when the last step succeeds; the phone argument is not used
     * here.
     */
    @Override
    public void onValFinish(String phone) {
        finish();
        UIUtils.showToast(this, R.string.register_success);
    }

    @Override
    public void onBinderFinish(String type, String bindparam1, String bindparam2) {
        // Passes the binding type and both parameters from step one into step two, and advances
        // the step label.
        switchPage(RegisterPhoneFragment.newInstance("1", type, bindparam1, bindparam2), orderTv2);
        rightNumber.setText("2/2");
    }

    /**
     * 切换选择不同类型的fragment 布局
     */
    private void switchPage(Fragment f, View v) {
        // The back-stack entry is named after the marker view's id. The marker of the page being
        // shown is disabled and every other marker is enabled.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, f).addToBackStack("" + v.getId()).commit();

        if (orderTv1 != null)
            orderTv1.setEnabled(v != orderTv1);

        if (orderTv2 != null)
            orderTv2.setEnabled(v != orderTv2);

        if (orderTv3 != null)
            orderTv3.setEnabled(v != orderTv3);
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the first step is stacked. Popping it would leave the container
        // empty, so the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            // Markers are set from the count before the pop. For example, count 2 (steps one and
            // two stacked) pops back to step one, so orderTv3 is disabled and the rest are
            // enabled. Counts 3 and 4 map to orderTv2 and orderTv1 in the same way.
            int count = getSupportFragmentManager().getBackStackEntryCount();

            if (orderTv1 != null)
                orderTv1.setEnabled(count != 4);

            if (orderTv2 != null)
                orderTv2.setEnabled(count != 3);

            if (orderTv3 != null)
                orderTv3.setEnabled(count != 2);

            getSupportFragmentManager().popBackStack();
            rightNumber.setText("1/2");
        }
    }
}
