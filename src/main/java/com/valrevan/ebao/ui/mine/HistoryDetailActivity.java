/*
 * Shows one family-transfer record passed in as the serializable extra "entity". Its direction
 * sets the amount's sign and colour, and a relation code is turned into a label. A button opens
 * InputInfoFirstActivity.
 */
package com.valrevan.ebao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.HistoryRecordEntity;

public class HistoryDetailActivity extends BaseActivity implements View.OnClickListener {

    HistoryRecordEntity.HistoryTransferListEntity mHistoryTransferListEntity;

    /**
     * Launch through this method, because onCreate reads the record back from the "entity" extra
     * and initView uses it without a null check.
     */
    public static void actionActivity(Context context,HistoryRecordEntity.HistoryTransferListEntity historyTransferListEntity){
        Intent intent = new Intent(context,HistoryDetailActivity.class);
        intent.putExtra("entity",historyTransferListEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        mHistoryTransferListEntity = (HistoryRecordEntity.HistoryTransferListEntity) getIntent().getSerializableExtra("entity");
        initView();
        setTitle("记录明细");
    }

    private void initView(){
        //money  direction   detail_money   relations    name    identity  time
        TextView money = (TextView) findViewById(R.id.money);
        TextView direction = (TextView) findViewById(R.id.direction);
        TextView detail_money = (TextView) findViewById(R.id.detail_money);
        TextView relations = (TextView) findViewById(R.id.relations);
        TextView name = (TextView) findViewById(R.id.name);
        TextView identity = (TextView) findViewById(R.id.identity);
        TextView time = (TextView) findViewById(R.id.time);

        direction.setText(mHistoryTransferListEntity.getDirection());

        // Only the exact direction "转出" gets a minus sign and green text; any other value,
        // including null, shows a plus sign. For example, amount "100" becomes "-100".
        if("转出".equals(mHistoryTransferListEntity.getDirection())){
            money.setText("-"+mHistoryTransferListEntity.getAmount());
            money.setTextColor(getResources().getColor(R.color.green));
        }else {
            money.setText("+"+mHistoryTransferListEntity.getAmount());
            money.setTextColor(getResources().getColor(R.color.gesture_error));
        }

        // The detail line shows the amount without a sign.
        detail_money.setText(mHistoryTransferListEntity.getAmount());

        // Codes "1", "2" and "3" map to child, spouse and parent; any other code falls back to the
        // child label, and a null relation throws in the string switch.
        switch (mHistoryTransferListEntity.getRelation()) {
            case "1":
                relations.setText("子女");
                break;
            case "2":
                relations.setText("配偶");
                break;
            case "3":
                relations.setText("父母");
                break;
            default:
                relations.setText("子女");
                break;
        }

        name.setText(mHistoryTransferListEntity.getName());
        identity.setText(mHistoryTransferListEntity.getIdno());
        time.setText(mHistoryTransferListEntity.getTransdate());

        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // This screen is not finished, so back from the input screen returns here.
                InputInfoFirstActivity.actionActivity(HistoryDetailActivity.this);
                break;
        }
    }
}
