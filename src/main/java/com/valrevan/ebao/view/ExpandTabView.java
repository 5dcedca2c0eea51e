/*
 * Builds a horizontal row of equal-width toggle buttons, each paired by index with a popup window
 * that drops down below the whole row. setValue fills the two parallel lists, and the selected
 * index ties them together, with -1 meaning no popup is open. A tap on the open button closes it.
 * A tap on another button first closes the open one, then checks its own button and shows its
 * popup, so at most one popup is open at a time. onPressBack lets a host close the open popup, for
 * example on the back key, and reports whether one was open.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排筛选按钮,点击后在下方弹出对应的筛选视图
 */
public class ExpandTabView extends LinearLayout {

    /**
     * toggles and popups are parallel: entry i of each belongs to title i, and selected indexes
     * both lists at once.
     */
    private final ArrayList<ToggleButton> toggles = new ArrayList<ToggleButton>();
    private final ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();
    private int selected = -1;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param titles 按钮文字
     * @param views  每个按钮弹出的视图
     * @param width  弹出框宽度(像素或LayoutParams常量)
     */
    public void setValue(List<String> titles, ArrayList<View> views, double width) {
        // states[0] matches the checked state, and the empty set in states[1] matches any state,
        // so it must come second: both ColorStateList and StateListDrawable use the first entry
        // that matches.
        int[][] states = {{android.R.attr.state_checked}, {}};
        for (int i = 0; i < titles.size(); i++) {
            ToggleButton toggle = new ToggleButton(getContext());
            toggle.setTextOn(titles.get(i));
            toggle.setTextOff(titles.get(i));
            toggle.setChecked(false);
            toggle.setTextSize(14);
            toggle.setTextColor(new ColorStateList(states,
                    new int[]{Color.parseColor("#2E8AE6"), Color.parseColor("#333333")}));
            StateListDrawable background = new StateListDrawable();
            background.addState(states[0], new ColorDrawable(Color.parseColor("#E3EFFB")));
            background.addState(states[1], new ColorDrawable(Color.WHITE));
            toggle.setBackground(background);
            // The loop variable is copied into a final local so the anonymous listener captures
            // this button's own position.
            final int index = i;
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected == index) {
                        // Tapping the button whose popup is already open closes that popup and
                        // unchecks the button.
                        onPressBack();
                    } else {
                        // Closing the open popup first keeps only one showing. setChecked(true)
                        // then sets the state explicitly rather than relying on the button's own
                        // toggle.
                        onPressBack();
                        selected = index;
                        toggles.get(index).setChecked(true);
                        popups.get(index).showAsDropDown(ExpandTabView.this);
                    }
                }
            });
            // Zero width with weight 1 shares the row equally; with three titles each button takes
            // a third of the width.
            addView(toggle, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            toggles.add(toggle);

            // width is cast to int, so a fraction is dropped, while layout constants such as
            // MATCH_PARENT (-1) pass through unchanged. views needs at least as many entries as
            // titles.
            PopupWindow popup = new PopupWindow(views.get(i), (int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popups.add(popup);
        }
    }

    /**
     * 收起展开的筛选框
     *
     * @return 有展开的筛选框时返回true
     */
    public boolean onPressBack() {
        if (selected < 0) {
            return false;
        }
        // The popup is dismissed and its button unchecked before selected is reset, so a second
        // call returns false.
        popups.get(selected).dismiss();
        toggles.get(selected).setChecked(false);
        selected = -1;
        return true;
    }

    public String getTitle(int position) {
        // Because the on and off texts are set to the same string, the current text is the title
        // in either state.
        return toggles.get(position).getText().toString();
    }

    public void setTitle(String title, int position) {
        ToggleButton toggle = toggles.get(position);
        toggle.setTextOn(title);
        toggle.setTextOff(title);
        // setText is needed because setTextOn and setTextOff only take effect on the next state
        // change.
        toggle.setText(title);
    }
}
