/*
 * Handles the first step of a transfer. It loads the user's own name, ID, phone and balance, and
 * collects a recipient name and ID that are typed in or picked on TransferPeopleHistoryActivity.
 * The ID is checked locally, the recipient is then checked by the server, and on success
 * TransferInputInfoSecondActivity opens with the balance and recipient. The balance is fetched in
 * onCreate and again on every onRestart. A local broadcast with the FINISH_RECEIVER action closes
 * this screen; its receiver is registered in onCreate and removed in onDestroy.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.HistoryLeftMoney;
import com.valrevan.ebao.model.translatorInfo;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.Logger;

public class InputInfoFirstActivity extends BaseActivity implements View.OnClickListener {
    private Button next;
    private TextView name;
    private TextView identity;
    private TextView phone;
    private TextView history_account;
    private EditText transfer_name;
    private EditText transfer_identity;
    private ImageView transfer_image;

    /**
     * Action of the local broadcast that makes this activity finish.
     */
    public static final String FINISH_RECEIVER = "finish_broad_receiver";
    /**
     * Passed as the request code to startActivityForResult and matched again in onActivityResult.
     */
    public static final int resultCodeOK = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_input_info);

        next = (Button) findViewById(R.id.next);
        name = (TextView) findViewById(R.id.name);
        identity = (TextView) findViewById(R.id.identity);
        phone = (TextView) findViewById(R.id.phone);
        history_account = (TextView) findViewById(R.id.history_account);
        transfer_identity = (EditText) findViewById(R.id.transfer_identity);
        transfer_name = (EditText) findViewById(R.id.transfer_name);
        transfer_image = (ImageView) findViewById(R.id.transfer_image);
        transfer_image.setOnClickListener(this);


        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.transfer_image).setOnClickListener(this);


        setTitle("信息录入");
        // With the one-argument actionActivity there is no extra, so strName is null; null passes
        // the empty-string check and is handed to setText.
        String strName = getIntent().getStringExtra("name");
        if (!"".equals(strName)) {
            transfer_name.setText(strName);
        }
        String strIdentity = getIntent().getStringExtra("identity");
        if (!"".equals(strIdentity)) {
            transfer_identity.setText(strIdentity);
        }
        getHistoryLeftMoney();
        // Must be paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, new IntentFilter(FINISH_RECEIVER));

    }


    private BroadcastReceiver finishBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the balance again whenever the user comes back here, for example from the second
        // step.
        getHistoryLeftMoney();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);
    }

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, InputInfoFirstActivity.class);
        context.startActivity(intent);
    }

    public static void actionActivity(Context context, String name, String identity) {
        Intent intent = new Intent(context, InputInfoFirstActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("identity", identity);
        context.startActivity(intent);
    }

    /**
     * Set when the amount request returns. The success path of verifyTranslatorInfo reads its
     * amount, and asks for it again while it is null.
     */
    private HistoryLeftMoney mHistoryLeftMoney;

    private void getHistoryLeftMoney() {
        showProgressDialog(true);
        RequestParams params = new RequestParams();
        loadForPost(1, CommonRequestConfig.GET_HISTORY_LEFT_MONEY, params, HistoryLeftMoney.class, new RequestCallBack<HistoryLeftMoney>() {
            @Override
            public void requestSuccess(int flag, HistoryLeftMoney json) {
                dismissProgressDialog();
                // json.toString() runs before inflateData checks for null, so a null response
                // throws here.
                Logger.e("success", json.toString());
                inflateData(json);
            }
        });
    }

    private void inflateData(HistoryLeftMoney json) {
        // Stored even when null, so a later successful check requests the balance again instead of
        // moving on.
        mHistoryLeftMoney = json;
        if (json != null) {
            name.setText(json.getName());
            identity.setText(json.getIdno());
            phone.setText(json.getSiphone());
            history_account.setText(json.getAmount());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Checks run in order: empty name, empty ID, then ID format; only the first
                // failure is shown.
                if ("".equals(transfer_name.getText().toString())) {
                    Toast.makeText(InputInfoFirstActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(transfer_identity.getText().toString())) {
                    Toast.makeText(InputInfoFirstActivity.this, "请输入身份证信息", Toast.LENGTH_SHORT).show();
                } else if (!personIdValidation(transfer_identity.getText().toString())) {
                    Toast.makeText(InputInfoFirstActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                } else {
                    verifyTranslatorInfo();
                }
                break;
            case R.id.transfer_image:
                Intent intent = new Intent(InputInfoFirstActivity.this, TransferPeopleHistoryActivity.class);
                startActivityForResult(intent, resultCodeOK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result code is not checked; any returned intent fills both fields, and a null intent
        // changes nothing.
        if (intent != null) {
            String name = intent.getStringExtra("name");
            String identity = intent.getStringExtra("identity");
            switch (requestCode) {
                case resultCodeOK:
                    transfer_name.setText(name);
                    transfer_identity.setText(identity);
                    break;
            }
        }
    }

    private void verifyTranslatorInfo() {
        showProgressDialog(true);
        RequestParams params = new RequestParams();
        // The recipient is checked with the text currently in the two fields, which are read again
        // when the next screen opens.
        params.put("toIdno", transfer_identity.getText().toString());
        params.put("toName", transfer_name.getText().toString());
        loadForPost(1, CommonRequestConfig.CHECK_TRANSFER_PERSON, params, translatorInfo.class, new RequestCallBack<translatorInfo>() {
            @Override
            public void requestSuccess(int flag, translatorInfo json) {
                // Code 0 means the recipient passed the check; any other code shows the server's
                // message.
                if (json.getCode() == 0 && mHistoryLeftMoney == null) {
                    // The balance is not known yet: it is asked for again before going on.
                    getHistoryLeftMoney();
                } else if (json.getCode() == 0) {
                    // 校验成功
                    TransferInputInfoSecondActivity.actionActivity(InputInfoFirstActivity.this, mHistoryLeftMoney.getAmount(), transfer_identity.getText().toString(), transfer_name.getText().toString());
                } else {
                    Toast.makeText(InputInfoFirstActivity.this, json.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    // 验证身份证号码
    public static boolean personIdValidation(String text) {
        // Whole-string matches only: 15 digits, 18 digits, or 17 digits followed by x or X. For
        // example, 17 digits plus "X" passes, and 16 digits fails.
        String regx = "[0-9]{17}x";
        String regeX = "[0-9]{17}X";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex) || text.matches(regeX);
    }
}
