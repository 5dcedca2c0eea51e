/*
 * Static screen that shows a fixed layout of family mutual-aid usage tips under the title 使用提示.
 * actionActivity is the entry point that opens it.
 */
package com.valrevan.ebao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

/**
 * 家庭共济使用提示
 */
public class FamilyUseTipActivity extends BaseActivity {

    public static void actionActivity(Context context) {
        // The intent carries no extras because the screen reads no input.
        Intent intent = new Intent(context, FamilyUseTipActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_use_tip);
        setTitle("使用提示");
    }
}
