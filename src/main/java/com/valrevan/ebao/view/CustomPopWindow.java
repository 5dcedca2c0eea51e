/*
 * Bottom popup list built in code. It has one white, centred row per SelectEntity name, separated
 * by 1 px gaps that show the grey background, then a cancel row set 8 dp lower. Tapping an entry
 * dismisses the popup and reports its name and its index in items; cancel only dismisses. The
 * window spans the full width, wraps its height, takes focus and closes on outside touches.
 * Showing it is left to the caller.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.ebao.hangzhou.R;

import java.util.List;

/**
 * 底部弹出的选择列表,末尾为取消
 */
public class CustomPopWindow extends PopupWindow {

    public interface OnDialogItemSelectListerner {
        void OnDialogItemClick(String name, int position);
    }

    public CustomPopWindow(Context context, List<SelectEntity> items, final OnDialogItemSelectListerner listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < items.size(); i++) {
            final String name = items.get(i).getName();
            // Final copies so each click listener reports its own entry. position is the index in
            // items and does not count the cancel row.
            final int position = i;
            TextView item = createItem(context, name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is already dismissed by the time the listener runs.
                    dismiss();
                    listener.OnDialogItemClick(name, position);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 1 px margin (raw pixels, not dp) lets the #EEEEEE background show as a divider
            // between rows.
            lp.bottomMargin = 1;
            content.addView(item, lp);
        }
        TextView cancel = createItem(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8 dp gap sets cancel apart from the entries, for example 24 px at density 3.
        lp.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        content.addView(cancel, lp);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key input such as back, which dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background leaves only the rows and the grey gaps of the content
        // visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.dialog_from_bottom);
    }

    private TextView createItem(Context context, String text) {
        TextView tv = new TextView(context);
        // 14 dp padding on all sides, which is 42 px at density 3.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        tv.setText(text);
        return tv;
    }
}
