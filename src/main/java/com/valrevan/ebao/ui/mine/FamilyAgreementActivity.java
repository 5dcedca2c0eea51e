/*
 * Shows a bundled HTML agreement in a WebView with a tick box. The confirm button opens
 * FamilyShareActivity and closes this screen only when the box is ticked; otherwise it shows a
 * toast. A Handler makes select_family_text visible about one second after creation.
 */
package com.valrevan.ebao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

public class FamilyAgreementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tracks the tick box and starts unticked, so confirm is refused until the image is tapped
     * once.
     */
    private boolean hasAgree = false;
    private WebView mWebView;
    private ImageView select_image;
    private Button sure;
    private TextView select_family_text;
    private Handler mHandler;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FamilyAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler must exist before the delayed message is queued on the next line.
        initHandler();

        // The message is handled on the main thread about a second later, after onCreate has bound
        // select_family_text, so handleMessage can safely use that field.
        mHandler.sendEmptyMessageDelayed(0,1000);

        setContentView(R.layout.activity_family_account);

        sure = (Button) findViewById(R.id.sure);
        mWebView = (WebView) findViewById(R.id.mWebView);
        select_image = (ImageView) findViewById(R.id.select_image);
        select_image.setOnClickListener(this);
        select_family_text = (TextView) findViewById(R.id.select_family_text);
        sure.setOnClickListener(this);
        select_family_text.setOnClickListener(this);

        setTitle("用户协议");
        loadWebView();
    }

    private void loadWebView() {
        // Loads the agreement page from the app's assets folder.
        mWebView.loadUrl("file:///android_asset/familyAccount.html");
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                select_family_text.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                // Each tap flips hasAgree and swaps the ticked or unticked image to match.
                if (hasAgree) {
                    select_image.setImageResource(R.drawable.weixuanzhong);
                    hasAgree = false;
                } else if (!hasAgree) {
                    select_image.setImageResource(R.drawable.xuanzhong);
                    hasAgree = true;
                }
                break;
            case R.id.sure:
                // On confirm, the agreement screen is finished so that back from the share menu
                // does not return here.
                if (hasAgree) {
                    FamilyShareActivity.actionActivity(FamilyAgreementActivity.this);
                    finish();
                } else {
                    Toast.makeText(FamilyAgreementActivity.this, "您未同意协议", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
