/*
 * Full-screen popup confirming a transfer. It shows a message with the recipient name, the
 * transferred amount and the remaining balance, animates in from the bottom, and closes when the
 * root layout is tapped. The back and keep_transfer buttons both call the listener passed in,
 * which must tell them apart by view id. The popup does not dismiss itself for those two buttons.
 */
package com.valrevan.ebao.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;

public class CreditHelpPop extends PopupWindow {
    private View mParentViewGroup;
    private View.OnClickListener mClickListener;
    private TextView back;
    private TextView showText;
    private TextView keep_transfer;


    public CreditHelpPop(Context mContext, View parentViewGroup, View.OnClickListener mClickListener,String name,String transferMoney,String leftMoney) {
        this.mParentViewGroup = parentViewGroup;
        // The listener must be stored before initView runs, because initView attaches it to both
        // buttons.
        this.mClickListener = mClickListener;

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_credit_help, null);
        initView(view,name,transferMoney,leftMoney);
        setContentView(view);
        setAnimationStyle(R.style.dialog_from_bottom);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Width and height come from the default display metrics, so the popup covers the whole
        // display.
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        setHeight(height);
        setWidth(width);
    }

    private void initView(View view, String name, String transferMoney,String leftMoney) {

        RelativeLayout root;
        root = (RelativeLayout) view.findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showText=(TextView)view.findViewById(R.id.showText);
        // The name and amounts are inserted exactly as given, with no formatting, between fixed
        // text.
        StringBuffer stringBuffer=new StringBuffer("您已成功向参保人");
        stringBuffer.append(name)
                    .append("转出金额")
                    .append(transferMoney)
                    .append("元;当前历年账户余额为")
                    .append(leftMoney)
                    .append("元。");
        showText.setText(stringBuffer.toString());
        back= (TextView) view.findViewById(R.id.back);
        keep_transfer = (TextView) view.findViewById(R.id.keep_transfer);
        back.setOnClickListener(mClickListener);
        keep_transfer.setOnClickListener(mClickListener);

    }


    public void showFromBottom() {
        // Calls made while the popup is already showing do nothing. The parent view serves only as
        // the anchor for showAtLocation.
        if (!isShowing()) {
            showAtLocation(mParentViewGroup, Gravity.BOTTOM, 0, 0);

        }
    }

}
