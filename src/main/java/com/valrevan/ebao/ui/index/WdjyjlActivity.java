/*
 * Shows a paged list of visit records that can be narrowed by expense category, settlement type,
 * sort order and a date range. Each reload goes through getData(int,int), which stores the offset
 * and mode, fills in default dates, and posts the current FilterCondition with a page size of 30.
 * The response callback either replaces or appends to the shared beans list, which the adapter
 * renders. It then picks between the list, an empty layout and a custom no-result view, depending
 * on whether any filter differs from its default. The three dropdowns, the date popup,
 * pull-to-load and the detail-screen result all feed back into getData(int,int).
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.app.vo.treatment.VisitRecord;
import com.valrevan.app.vo.treatment.VisitRecordListInfo;
import com.valrevan.ebao.adapter.JzjlAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.ConditionType;
import com.valrevan.ebao.model.FilterCondition;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.ExpandTabView;
import com.valrevan.ebao.view.FirstConditionView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.DateUtils;
import com.jl.util.DialogCreater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 就诊记录
 */
public class WdjyjlActivity extends BaseActivity implements
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    /**
     * Key that links the view registered with setCutomView in onCreate to the showCustomView call
     * used when no records exist and no filter is active.
     */
    private static final String NO_RESULT = "NO_RESULT";
    private AutoListView listView;
    private BaseAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * The adapter is built over this same list instance, so it is only ever cleared and refilled,
     * never reassigned; the callback then calls notifyDataSetChanged.
     */
    private List<VisitRecord> beans = new ArrayList<VisitRecord>();
    private ExpandTabView expandTabView;
    /**
     * Titles and dropdown views are added in pairs, so index i in mTextArray labels the view at
     * index i in mViewArray.
     */
    private ArrayList<String> mTextArray = new ArrayList<String>();
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private FilterCondition condition = new FilterCondition();
    private FirstConditionView jzTypeView/**就诊类型*/,
            filterView/**结算类型*/,
            sortView/**排序*/;
    /**
     * Saved by getData(int,int) so that getData() can repeat the last request with the same offset
     * and mode.
     */
    private int start;//当前获取数据的位置
    private int state;//列表刷新 1为上拉加载 0为下拉刷新
    /**
     * Empty until the first request, which sets it to January 1 of the current year; after that it
     * is only changed by a date query from the popup.
     */
    private String startDate;//指定查询开始日期
    private String endDate;//指定查询截至日期

    /**
     * Every date this screen builds, shows or sends uses this day-only pattern, so strings from
     * getMinDate, getMaxDate and the pickers compare with equals.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdjyjl);
        tvTitle.setText(R.string.wdjyjl);
        btnRight.setImageResource(R.drawable.ic_time_choose);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(v);
            }
        });
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        // init must run before the adapter is created, because it fills the tab bar that
        // expandTabView needs before any data arrives.
        init();
        adapter = new JzjlAdapter(this, beans);

        View noResultView = LayoutInflater.from(this).inflate(R.layout.layout_no_result, null);
        TextView noResult = (TextView) noResultView.findViewById(R.id.resultTv);
        noResult.setText(R.string.jyjl_no_result);

        // The no-result view is registered under NO_RESULT so the callback can later show it by
        // that key.
        setDynamicBox(contentLayout);
        setCutomView(noResultView, NO_RESULT);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted; taps on a
                // header give a negative index and are ignored.
                int pos = position - listView.getHeaderViewsCount();
                if (pos >= 0 && pos < beans.size()) {
                    VisitRecord record = beans.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("treat_type", record.getTreat_type_id());
                    bundle.putString("treat_id", record.getTreat_id());
                    startActivity(StatementMessageActivity.class, bundle);
                }

            }
        });
        // These defaults match the first items of the filter lists. Category and treatFilter must stay
        // "0" for the empty-result check to treat them as unfiltered.
        condition.setCategory("0");
        // Order is not part of the empty-result check, so a non-default sort still counts as
        // unfiltered there.
        condition.setOrder("1");
        condition.setTreatFilter("0");
        // First page: offset 0 in replace mode, which also shows the loading layout.
        getData(0, 0);
    }

    @Override
    protected void getData() {
        // Repeats the last request with the offset and mode that getData(int,int) saved.
        super.getData();
        getData(start, state);
    }

    /**
     * The order matters: the condition views must exist before initVaule fills them with data and
     * initListener attaches listeners to them.
     */
    private void init() {
        initView();
        initVaule();
        initListener();
    }

    private void initView() {
        jzTypeView = new FirstConditionView(this);
        sortView = new FirstConditionView(this);
        filterView = new FirstConditionView(this);
    }

    /**
     * 初始化数据
     */
    private void initVaule() {
        // The call order fixes the tab order: category is tab 0, sort is tab 1 and settlement type
        // is tab 2, which getPositon relies on.
        initType();//初始化就诊类型
        initSort();//初始化排序方式
        initFilter();//初始化结算类型
        // Must run after all three lists are filled, since it receives both arrays as they are at
        // this point.
        expandTabView.setValue(mTextArray, mViewArray, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 结算类型
     */
    private void initFilter() {
        List<ConditionType> items = new ArrayList<>();
        ConditionType item0 = new ConditionType();
        item0.setName("全部");
        // Value "0" means no settlement filter; the empty-result check compares against exactly
        // this string.
        item0.setValue("0");
        items.add(item0);

        ConditionType item1 = new ConditionType();
        item1.setName("实时结算");
        item1.setValue("1");
        items.add(item1);

        ConditionType item2 = new ConditionType();
        item2.setName("零星报销");
        item2.setValue("2");
        items.add(item2);
        filterView.setData(items);
        mViewArray.add(filterView);
        mTextArray.add("结算类型");
    }

    /**
     * 排序方式
     */
    private void initSort() {
        List<ConditionType> items = new ArrayList<>();
        ConditionType item1 = new ConditionType();
        item1.setName("按时间排序");
        item1.setValue("1");
        items.add(item1);

        ConditionType item2 = new ConditionType();
        item2.setName("按就医花费排序");
        item2.setValue("2");
        items.add(item2);
        sortView.setData(items);
        mViewArray.add(sortView);
        mTextArray.add("排序方式");
    }

    /**
     * 就诊类型
     */
    private void initType() {
        ArrayList<ConditionType> items = new ArrayList<>();

        ConditionType item0 = new ConditionType();
        item0.setName("全部");
        // Value "0" means every category, which the empty-result check treats as unfiltered.
        item0.setValue("0");
        items.add(item0);

        ConditionType item1 = new ConditionType();
        item1.setName("门诊");
        item1.setValue("1");
        items.add(item1);

        ConditionType item2 = new ConditionType();
        item2.setName("住院");
        item2.setValue("2");
        items.add(item2);

        ConditionType item3 = new ConditionType();
        item3.setName("药店购药");
        item3.setValue("3");
        items.add(item3);

        ConditionType item4 = new ConditionType();
        item4.setName("规定病种");
        item4.setValue("4");
        items.add(item4);

        ConditionType item5 = new ConditionType();
        item5.setName("透析治疗-单病种");
        item5.setValue("5");
        items.add(item5);

        jzTypeView.setData(items);
        mViewArray.add(jzTypeView);
        mTextArray.add("费用类别");
    }

    /**
     * Each selection saves its value in the shared condition, reloads from offset 0 in replace
     * mode, then closes the dropdown and updates its tab title.
     */
    private void initListener() {
        jzTypeView.setOnSelectListener(new FirstConditionView.OnSelectListener() {
            @Override
            public void getValue(String value, String showText) {
                condition.setCategory(value);
                getData(0, 0);
                onRefresh(jzTypeView, showText);
            }
        });
        sortView.setOnSelectListener(new FirstConditionView.OnSelectListener() {
            @Override
            public void getValue(String value, String showText) {
                condition.setOrder(value);
                getData(0, 0);
                onRefresh(sortView, showText);
            }
        });
        filterView.setOnSelectListener(new FirstConditionView.OnSelectListener() {
            @Override
            public void getValue(String value, String showText) {
                condition.setTreatFilter(value);
                // getData(0, 0) also shows the loading layout, so this call only shows it earlier.
                if (box != null) {
                    box.showLoadingLayout();
                }
                getData(0, 0);
                onRefresh(filterView, showText);
            }
        });
    }

    /**
     * 选择完成后 刷新文本显示
     *
     * @param view
     * @param showText
     */
    private void onRefresh(View view, String showText) {
        // Closes the open dropdown before the title is updated.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A view not found in mViewArray gives -1 and is skipped; the title is only rewritten when
        // the shown text actually changes.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // Compares by identity, so the view must be the same instance that initVaule added.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open dropdown; only when none is open does the activity
        // finish.
        if (!expandTabView.onPressBack()) {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the list that nothing is loaded, for example when the screen comes back before any
        // data has arrived.
        if (beans == null || beans.size() == 0) {
            listView.setResultSize(0);
        }
    }

    @Override
    public void onLoad() {
        if (beans != null && beans.size() > 0) {
            // The next offset is the number of records already held. With 30 loaded, the request
            // asks for start=30, count=30 in append mode. With nothing loaded, the load is ended
            // at once.
            getData(beans == null ? 0 : beans.size(), 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Ends the pull-down state without sending a request; new data comes only from filter,
        // date or load-more actions.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * 查询就诊记录
     *
     * @param start 偏移量
     * @param state 0:下拉刷新 1:上拉加载
     */
    private void getData(int start, final int state) {
        // Saved before the request so getData() can replay exactly this call.
        this.start = start;
        this.state = state;
        // Only replace mode shows the full-screen loading layout; append mode keeps the current
        // list on screen.
        if (box != null && state == 0) {
            box.showLoadingLayout();
        }
        RequestParams params = new RequestParams();
        // Missing dates default to January 1 of the current year through today. The values are
        // written back to the fields, so later requests and the empty-result check see the same
        // strings.
        if (TextUtils.isEmpty(startDate)) {
            startDate = getMinDate();
        }
        if (TextUtils.isEmpty(endDate)) {
            endDate = getMaxDate();
        }
        params.put("begin_date", startDate);
        params.put("end_date", endDate);
        params.put("treat_type", condition.getCategory());
        params.put("treat_sort", condition.getOrder());
        params.put("treat_filter", condition.getTreatFilter());
        params.put("start", "" + start);
        params.put("count", "30");
        // state is passed on with the request, and the callback reads flag with the same meaning:
        // 0 replaces the list and 1 appends to it.
        loadForPost(state, CommonRequestConfig.TREATMENT, params,
                VisitRecordListInfo.class, new RequestCallBack<VisitRecordListInfo>() {
                    @Override
                    public void requestSuccess(int flag,
                                               VisitRecordListInfo json) {
                        List<VisitRecord> result = json.getVistRecordList();
                        switch (flag) {
                            case 0:
                                listView.onRefreshComplete();
                                // A replace clears old rows even when the result is null, so an
                                // empty first page empties the screen.
                                beans.clear();
                                if (result != null) {
                                    beans.addAll(result);
                                }
                                break;
                            case 1:
                                listView.onLoadComplete();
                                if (result != null) {
                                    beans.addAll(result);
                                }
                                break;
                            default:
                                break;
                        }
                        // Once any records are held, the filter bar and date button are shown
                        // again, since an earlier empty result may have hidden them.
                        if (beans != null && beans.size() > 0) {
                            if (expandTabView != null) {
                                expandTabView.setVisibility(View.VISIBLE);
                            }
                            if (btnRight != null) {
                                btnRight.setVisibility(View.VISIBLE);
                            }
                            box.hideAll();
                        } else {
                            FilterCondition cType = condition;
                            // 有筛选条件时显示空布局，否则隐藏筛选栏并显示无记录提示
                            if (cType != null
                                    && (!"0".equals(cType.getCategory())
                                    || !"0".equals(cType.getTreatFilter())
                                    || !getMinDate().equals(startDate)
                                    || !getMaxDate().equals(endDate))) {
                                box.showEmptyLayout();
                                if (expandTabView != null) {
                                    expandTabView.setVisibility(View.VISIBLE);
                                }
                                if (btnRight != null) {
                                    btnRight.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // With no filter active there is nothing to widen, so the filter
                                // bar and date button are hidden and the no-result view is shown
                                // instead.
                                if (expandTabView != null) {
                                    expandTabView.setVisibility(View.GONE);
                                }
                                if (btnRight != null) {
                                    btnRight.setVisibility(View.GONE);
                                }
                                box.showCustomView(NO_RESULT);
                            }

                        }
                        // Passes the size of this batch, not the total held, so an empty or null
                        // page reports 0.
                        if (result != null && result.size() > 0) {
                            listView.setResultSize(result.size());
                        } else {
                            listView.setResultSize(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 弹出日期选择
     *
     * @param anchor
     */
    public void showPop(View anchor) {
        View view;
        // The popup and its listeners are built once and reused; later calls only refresh the two
        // date texts from the current fields.
        if (popupWindow == null) {
            view = LayoutInflater.from(this).inflate(
                    R.layout.pop_time_choose, null);
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // A background drawable is set on the popup, as the platform's PopupWindow needs one
            // to close on outside touches and back presses.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            view.findViewById(R.id.emptyLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            view = popupWindow.getContentView();
        }

        final TextView dateTv1 = (TextView) view.findViewById(R.id.dateTv1);
        String start;
        // If no start date has been stored yet, today is shown instead of the default start that
        // getData(int,int) would use.
        if (TextUtils.isEmpty(startDate)) {//开始日期
            Calendar calendar = Calendar.getInstance();
            start = format.format(calendar.getTime());
        } else {
            start = startDate;
        }
        String end;
        if (TextUtils.isEmpty(endDate)) {//截至日期
            end = getMaxDate();
        } else {
            end = endDate;
        }
        dateTv1.setText(start);
        dateTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate((TextView) v);
            }
        });
        final TextView dateTv2 = (TextView) view.findViewById(R.id.dateTv2);
        dateTv2.setText(end);
        dateTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate((TextView) v);
            }
        });
        TextView queryBtn = (TextView) view.findViewById(R.id.queryBtn);
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // These locals shadow the fields; the fields change only through getDataWithDate
                // once the range passes the check.
                String startDate = dateTv1.getText().toString();
                String endDate = dateTv2.getText().toString();
                // DateUtils.compareDate decides the check. Only a result of 1 rejects the range
                // and shows the toast; any other result reloads with the chosen dates.
                if (DateUtils.compareDate(startDate, endDate) != 1) {
                    if (box != null) {
                        box.showLoadingLayout();
                    }
                    getDataWithDate(startDate, endDate);
                } else {
                    DialogCreater.showToast(WdjyjlActivity.this, "截止日期不能小于开始日期");
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        popupWindow.update();

    }

    /**
     * Stores the range so that later pages, replays and the empty-result check all use it, then
     * reloads from the first page.
     */
    protected void getDataWithDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        getData(0, 0);
    }

    private void selectDate(final TextView textView) {
        String dates = textView.getText().toString();
        try {
            // The dialog opens at the date currently shown in the text view. If that text does not
            // match yyyy-MM-dd, the exception is printed and no dialog appears.
            Date date_st = format.parse(dates);
            Calendar selected = Calendar.getInstance();
            selected.setTime(date_st);
            DatePickerDialog dialog = new DatePickerDialog(WdjyjlActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // Calendar.set keeps the current time of day, but only the day part is
                            // kept once it is formatted.
                            c.set(year, monthOfYear, dayOfMonth);
                            Date date = c.getTime();
                            String fDate = format.format(date);
                            textView.setText(fDate);
                        }
                    }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                    selected.get(Calendar.DAY_OF_MONTH));

            DatePicker picker = dialog.getDatePicker();
            picker.init(picker.getYear(), picker.getMonth(),
                    picker.getDayOfMonth(),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                            // A scroll past the current moment is pulled back to today's day of
                            // month in the current year. Which month is used depends on whether
                            // the picked month is exactly one past the current month.
                            if (isDateAfter(view)) {
                                Calendar mCalendar = Calendar.getInstance();

                                if (monthOfYear - mCalendar.get(Calendar.MONTH) == 1) {
                                    view.updateDate(mCalendar.get(Calendar.YEAR),
                                            mCalendar.getActualMinimum(Calendar.MONTH),
                                            mCalendar.get(Calendar.DAY_OF_MONTH));
                                } else {
                                    view.updateDate(mCalendar.get(Calendar.YEAR),
                                            mCalendar.get(Calendar.MONTH),
                                            mCalendar.get(Calendar.DAY_OF_MONTH));
                                }
                            }
                        }

                        private boolean isDateAfter(DatePicker tempView) {
                            Calendar mCalendar = Calendar.getInstance();

                            Calendar tempCalendar = Calendar.getInstance();
                            // The picked day is taken at midnight, so today itself is never after
                            // now and stays selectable, while tomorrow is after now and is moved
                            // back.
                            tempCalendar.set(tempView.getYear(), tempView.getMonth(),
                                    tempView.getDayOfMonth(), 0, 0, 0);
                            return tempCalendar.after(mCalendar);
                        }
                    });
            Calendar calendar = Calendar.getInstance();
            // The picker is limited to the current calendar year, from January 1 at midnight to
            // December 31. Dates after today inside that range are handled by the date-change
            // listener.
            calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
            picker.setMaxDate(calendar.getTimeInMillis());
            calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            picker.setMinDate(calendar.getTimeInMillis());
            dialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private String getMinDate() {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current year and sets month 0 and day 1, so the result is January 1 of this
        // year in yyyy-MM-dd.
        calendar.set(calendar.get(Calendar.YEAR), 0, 1);
        return format.format(calendar.getTime());
    }

    /**
     * Today in yyyy-MM-dd; the default end date and the value the empty-result check compares
     * endDate against.
     */
    private String getMaxDate() {
        Calendar calendar = Calendar.getInstance();
        return format.format(calendar.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result repeats the last query; any other result closes this screen as well.
        if (resultCode == Activity.RESULT_OK) {
            getData();
        } else {
            finish();
        }
    }

}
