/*
 * Shows a menu screen with two entries: tapping the drug entry opens DrugActivity and tapping the
 * directory entry opens YLServiceActivity. Neither tap passes any extras, so each target screen
 * starts from its own defaults.
 */
package com.valrevan.ebao.ui.knowledge;

import android.os.Bundle;
import android.view.View;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class DirectorySearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_search);
        tvTitle.setText(R.string.zs_ml_search);

        findViewById(R.id.drugTv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(DrugActivity.class);
            }
        });
        findViewById(R.id.directoryTv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(YLServiceActivity.class);
            }
        });
    }
}
