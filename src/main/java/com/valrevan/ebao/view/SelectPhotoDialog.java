/*
 * Bottom dialog with three full-width rows: camera, album and cancel. The constructor builds the
 * rows through addItem, then stretches the window across the bottom of the screen. Every row sends
 * its clicks to onClick, which dismisses the dialog and then tells the listener whether the first
 * or second row was tapped. Cancel only dismisses.
 */
package com.valrevan.ebao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;

/**
 * 底部弹出的拍照/相册/取消选择框
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * onOneClick is called for the camera row and onTwoClick for the album row.
     */
    public interface OnDialogClickListener {
        /** 拍照 */
        void onOneClick(View view);

        /** 从相册选择 */
        void onTwoClick(View view);
    }

    private OnDialogClickListener listener;
    /**
     * The first two rows are kept so onClick can tell which was tapped; the cancel row is not
     * kept, since it only closes the dialog.
     */
    private final TextView camera;
    private final TextView gallery;

    public SelectPhotoDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#EEEEEE"));
        camera = addItem(content, "拍照", 0);
        gallery = addItem(content, "从相册选择", 1);
        // An 8 dp top margin sets cancel apart from the first two rows, which are added with no
        // margin.
        addItem(content, "取消", (int) (8 * context.getResources().getDisplayMetrics().density));
        setContentView(content);

        // Width MATCH_PARENT with gravity BOTTOM makes the dialog span the full width at the
        // bottom; the attributes are written back with setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private TextView addItem(LinearLayout content, String text, int topMargin) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        // Each row is at least 48 dp tall; at density 3 that is 144 px.
        tv.setMinHeight((int) (48 * getContext().getResources().getDisplayMetrics().density));
        tv.setText(text);
        tv.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        content.addView(tv, lp);
        return tv;
    }

    public void setOnClickSelect(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback closes the dialog on any row, including cancel, which
        // matches neither branch.
        dismiss();
        if (v == camera) {
            listener.onOneClick(v);
        } else if (v == gallery) {
            listener.onTwoClick(v);
        }
    }
}
