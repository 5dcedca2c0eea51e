/*
 * Menu screen for the family-sharing features: each of three items opens its own screen through
 * that class's actionActivity, and this screen stays on the back stack.
 */
package com.valrevan.ebao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class FamilyShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static launcher used by the agreement screen once the user has agreed.
     */
    public static void actionActivity(Context context){
        Intent intent = new Intent(context,FamilyShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_share);
        setTitle("家庭共济");
        // All three menu views are routed to the single onClick below, which dispatches on the
        // view id.
        findViewById(R.id.family_transfer_charge).setOnClickListener(this);
        findViewById(R.id.family_history).setOnClickListener(this);
        findViewById(R.id.use_tip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_transfer_charge: //转账
                InputInfoFirstActivity.actionActivity(FamilyShareActivity.this);
                break;
            case R.id.family_history:         //记录
                HistoryRecordActivity.actionActivity(FamilyShareActivity.this);
                break;
            case R.id.use_tip:                //使用提示
                FamilyUseTipActivity.actionActivity(FamilyShareActivity.this);
                break;
        }
    }
}
