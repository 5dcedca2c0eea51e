/*
 * Shows the activity_my_ask layout under the my_ask title, with no data loading or click handling.
 */
package com.valrevan.ebao.ui.knowledge;

import android.os.Bundle;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class MyAshActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ask);
        tvTitle.setText(R.string.my_ask);
    }
}
