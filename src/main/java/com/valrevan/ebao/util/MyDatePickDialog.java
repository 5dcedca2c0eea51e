/*
 * Bottom dialog with three wheels for year, month and day that returns the chosen date as a
 * zero-padded string. Each time it starts, the wheels are filled and set to today's date. A change
 * on the year or month wheel makes updateDays rebuild the day list for that month. On confirm,
 * getTimeString reads the label arrays at the wheels' current positions, passes the result to the
 * OnResultListener and dismisses the dialog.
 */
package com.valrevan.ebao.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvafen.androidlib.R;
import com.valrevan.ebao.ui.wheel.OnWheelChangedListener;
import com.valrevan.ebao.ui.wheel.WheelDateAdapter;
import com.valrevan.ebao.ui.wheel.WheelView;

import java.util.Calendar;

/**
 * 日期时间选择控件弹出框
 */
public class MyDatePickDialog extends Dialog {

    public interface OnResultListener {
        void onResult(int type, String returnStr);
    }

    private OnResultListener onResultListener;

    WheelView startYear;
    WheelView startMonth;
    WheelView startDay;
    String[] months;
    private LinearLayout startLin;
    /**
     * Filled by initStartDate with 150 labels, from 100 years before the current year to 49 after
     * it.
     */
    private String[] startYears = new String[150];
    private String[] startDays;

    public MyDatePickDialog(Context context, OnResultListener onResultListener) {
        super(context, R.style.BottomDialogStyle);
        this.onResultListener = onResultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valrevan.ebao.hangzhou.R.layout.my_date_pick_dialog_layout);
        // Anchors the window at the bottom center of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so reopening the dialog resets the wheels to the current date.
        Calendar calendar = Calendar.getInstance();

        startYear = (WheelView) findViewById(com.valrevan.ebao.hangzhou.R.id.start_year);
        startMonth = (WheelView) findViewById(com.valrevan.ebao.hangzhou.R.id.start_month);
        startDay = (WheelView) findViewById(com.valrevan.ebao.hangzhou.R.id.start_day);

        startYear.setVisibleItems(5);
        startMonth.setVisibleItems(5);
        startDay.setVisibleItems(5);

        OnWheelChangedListener startListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both year and month changes come here and rebuild the day list for the selected
                // month.
                updateDays(startYear, startMonth, startDay, true);
            }
        };

        OnWheelChangedListener endListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(startYear, startMonth, startDay, false);
            }
        };
        //设置日期
        initStartDate(calendar, startYear, startMonth, startDay, startListener);

        TextView sure = (TextView) findViewById(com.valrevan.ebao.hangzhou.R.id.sure);
        TextView cancel = (TextView) findViewById(com.valrevan.ebao.hangzhou.R.id.cancel);
        sure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = getTimeString(startYears, months, startDays, startYear, startMonth, startDay);

                // The result type is always 0 from this dialog.
                onResultListener.onResult(0, str);
                MyDatePickDialog.this.dismiss();

            }
        });
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatePickDialog.this.dismiss();
            }
        });
    }

    /**
     * Each label loses its 年, 月 or 日 suffix, must then parse as an integer, and is padded to two
     * digits when below 10. For example, year label N年, month 3月 and day 7日 give N followed by
     * 0307.
     */
    private String getTimeString(String[] startYears, String[] months, String[] startDays, WheelView startYear, WheelView startMonth, WheelView startDay) {
        String str = "";
        String s = startYears[startYear.getCurrentItem()].replace("年", "");
        if (Integer.parseInt(s) < 10) {
            s = "0" + s;
        }
        str += s;

        s = months[startMonth.getCurrentItem()].replace("月", "");
        if (Integer.parseInt(s) < 10) {
            s = "0" + s;
        }
        str += s;

        s = startDays[startDay.getCurrentItem()].replace("日", "");
        if (Integer.parseInt(s) < 10) {
            s = "0" + s;
        }
        str += s;

        return str;
    }

    private boolean isStart = true;

    private void updateDays(WheelView year, WheelView month, WheelView day, boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        // 滚轮位置只是下标,实际年份取自年份文本
        calendar.set(Calendar.YEAR, Integer.parseInt(startYears[year.getCurrentItem()].replace("年", "")));
        // 先置为1日,避免当天日期超出所选月份的天数而进位到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The month wheel position is used directly as the zero-based Calendar month, so the
        // months array must list the months in order, starting with the first.
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // For example, February in a leap year yields 29, giving labels 1日 to 29日.
        int startMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (isStart) {
            startDays = new String[startMaxDays];
            for (int i = 0; i < startDays.length; i++) {
                startDays[i] = (i + 1) + "日";
            }
            day.setViewAdapter(new WheelDateAdapter(getContext(), startDays));
        }
        
        // Clamps the previous day position to the new month length: position 30 (the 31st) moved
        // to a 30-day month gives min(30, 31) = 30, so position 29.
        int curDay = Math.min((isStart ? startMaxDays : startMaxDays), day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    /**
     * Months and years must be set before updateDays runs, because it reads both wheels and the
     * startYears labels.
     */
    private void initStartDate(Calendar calendar, WheelView year, WheelView month, WheelView day, OnWheelChangedListener listener) {
        int curMonth = calendar.get(Calendar.MONTH);
        months = getContext().getResources().getStringArray(com.valrevan.ebao.hangzhou.R.array.months);

        month.setViewAdapter(new WheelDateAdapter(getContext(), months));
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);

        int curYear = calendar.get(Calendar.YEAR);
        int yearMin = curYear - 100;
        int yearMax = curYear + 50;
        int count = 0;
        // i runs from curYear - 100 up to curYear + 49, which fills exactly the 150 slots, with
        // the current year at index 100.
        for (int i = yearMin; i < yearMax; i++) {
            startYears[count] = i + "年";
            count++;
        }
        year.setViewAdapter(new WheelDateAdapter(getContext(), startYears));
        year.setCurrentItem(100);
        year.addChangingListener(listener);
        updateDays(year, month, day, true);
        // The day is set only after updateDays has built the list for the current month.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setMode(int tempmode) {
    }
}
