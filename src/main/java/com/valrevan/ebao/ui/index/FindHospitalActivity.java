/*
 * Searches hospitals with a paged POST request and shows them in a pull-to-refresh list that has
 * two dropdown filters. The keyboard search action, the district filter and the hospital category
 * filter each restart the query at offset 0. Scrolling to the end asks for the next page, using
 * the current list size as the offset. Filter values sit in one shared FilterCondition, so every
 * request joins the search text with both filters. The success callback replaces or extends the
 * shared hosps list that the adapter draws from.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.assistant.Hosp;
import com.valrevan.app.vo.assistant.HospListInfo;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.adapter.HospitalAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.ConditionType;
import com.valrevan.ebao.model.ConditionTypeHelp;
import com.valrevan.ebao.model.FilterCondition;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.EditTextWithDelete;
import com.valrevan.ebao.view.ExpandTabView;
import com.valrevan.ebao.view.FirstConditionView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FindHospitalActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private ExpandTabView expandTabView;
    /**
     * These two lists are parallel: the title at index i belongs to the dropdown view at index i,
     * and getPositon relies on that to find which tab title to change.
     */
    private ArrayList<String> mTextArray = new ArrayList<>();
    private ArrayList<View> mViewArray = new ArrayList<>();
    private FirstConditionView hospConView;
    private FirstConditionView relateView;
    private BaseAdapter adapter;
    private List<Hosp> hosps = new ArrayList<>();
    private FilterCondition condition = new FilterCondition();
    private AutoListView listView;
    /**
     * Offset and mode of the last request, saved so the no-argument getData can send the same
     * request again.
     */
    private int start;
    private int state;
    private EditTextWithDelete searchText;
    private View desTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_hospital);

        // initView must create relateView and hospConView before initVaule fills them and
        // initListener hooks into them; the first page is requested last.
        initView();
        initVaule();
        initListener();
        getData(0, 0);
    }

    private void initView() {
        desTv = findViewById(R.id.desTv);
        // The description view shows only when the user is not logged in, and this is checked once
        // at creation.
        if (LoginHelper.getInstance().isLogin()) {
            desTv.setVisibility(View.GONE);
        } else {
            desTv.setVisibility(View.VISIBLE);
        }
        searchText = (EditTextWithDelete) findViewById(R.id.searchEt);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action starts a new query from offset 0; returning
                // false for other actions leaves them to the default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    getData(0, 0);
                    handled = true;
                }
                return handled;
            }
        });
        listView = (AutoListView) findViewById(R.id.listview);
        setDynamicBox(contentLayout);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // The adapter holds this same hosps instance, so callbacks change hosps in place and then
        // notify; assigning a new list to hosps would cut it off from the adapter.
        adapter = new HospitalAdapter(this, hosps);
        listView.setAdapter(adapter);

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        relateView = new FirstConditionView(this);
        hospConView = new FirstConditionView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no hospitals loaded, this passes a result size of 0 to the list view.
        if (hosps == null || hosps.size() == 0) {
            listView.setResultSize(hosps.size());
        }
    }

    private void initVaule() {
        initLocData();
        initCate();
        // Tab order follows the add calls: initLocData adds the district tab first, then initCate
        // adds the hospital tab.
        expandTabView.setValue(mTextArray, mViewArray, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initLocData() {
        List<ConditionType> citys = new ArrayList<>();
        citys.addAll(ConditionTypeHelp.getDistrcit());
        ConditionType type = new ConditionType();
        type.setName("省市一卡通");
        type.setValue("1");
        // Puts the extra entry just before the last district, e.g. [A, B, C] becomes [A, B, extra,
        // C]; an empty district list would make the index -1 and throw.
        citys.add(citys.size() - 1, type);
        relateView.setData(citys);
        mViewArray.add(relateView);
        mTextArray.add("城区");
    }

    private void initCate() {
        ArrayList<ConditionType> hospItem = new ArrayList<>();

        ConditionType type = new ConditionType();
        type.setName("全部医院");
        // This empty value is what getData sends as "level" while this entry is selected.
        type.setValue("");
        hospItem.add(type);

        ConditionType type1 = new ConditionType();
        type1.setName("三级医院");
        type1.setValue("30");
        hospItem.add(type1);

        ConditionType type2 = new ConditionType();
        type2.setName("二级医院");
        type2.setValue("20");
        hospItem.add(type2);

        ConditionType type3 = new ConditionType();
        type3.setName("社区医院");
        type3.setValue("8");
        hospItem.add(type3);

        ConditionType type4 = new ConditionType();
        type4.setName("其他");
        type4.setValue("0");
        hospItem.add(type4);

        // The selected entry's value string is sent unchanged as the "level" parameter.
        hospConView.setData(hospItem);
        mViewArray.add(hospConView);
        mTextArray.add("医院");
    }

    private void initListener() {
        relateView.setOnSelectListener(new FirstConditionView.OnSelectListener() {

            @Override
            public void getValue(String value, String showText) {
                condition.setDistrict(value);
                if (box != null) {
                    box.showLoadingLayout();
                }
                getData(0, 0);
                // Calls the private two-argument onRefresh, which closes the dropdown and updates
                // its tab title; it is not the list's pull-to-refresh callback.
                onRefresh(relateView, showText);
            }
        });
        hospConView.setOnSelectListener(new FirstConditionView.OnSelectListener() {

            @Override
            public void getValue(String value, String showText) {
                condition.setCategory(value);
                // No explicit loading call is needed here, because getData shows the loading
                // layout itself whenever state is 0.
                getData(0, 0);
                onRefresh(hospConView, showText);
            }
        });
    }

    private void onRefresh(View view, String showText) {
        // Closes the open dropdown before its title is checked and updated.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // getPositon returns -1 for a view that was never registered, so only a registered tab
        // whose text really changed gets a new title.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // Compares by identity, because the same view instances were added to mViewArray.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // If onPressBack reports it handled the press, such as by closing an open dropdown, the
        // activity stays open; otherwise it finishes.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    protected void getData() {
        // Repeats the last request with the saved offset and mode, e.g. after a load-more at
        // offset 30 it sends start=30, state=1 again.
        super.getData();
        if (box != null) {
            box.showLoadingLayout();
        }
        getData(start, state);
    }

    // state: 0 = refresh, 1 = load more
    private void getData(final int start, final int state) {
        // Saves the arguments before the request so a later no-argument getData can retry this
        // same page.
        this.start = start;
        this.state = state;
        // The loading layout appears only for a refresh, so a load-more does not cover rows
        // already shown.
        if (box != null && state == 0) {
            box.showLoadingLayout();
        }
        RequestParams params = new RequestParams();
        params.put("hosp_name", searchText.getText().toString());
        params.put("district", condition.getDistrict());
        params.put("level", condition.getCategory());
        params.put("start", start + "");
        // Page size is fixed at 30 per request.
        params.put("count", "30");
        loadForPost(state, CommonRequestConfig.FIND_HOSPITAL, params, HospListInfo.class, new RequestCallBack<HospListInfo>() {

            @Override
            public void requestSuccess(int flag, HospListInfo json) {
                dismissProgressDialog();
                List<Hosp> result = json.getHosplist();
                // Branches on the captured state: 0 replaces the list, 1 appends to it, and any
                // other value leaves it unchanged while the views below are still updated.
                switch (state) {
                    case 0:
                        listView.onRefreshComplete();
                        hosps.clear();
                        // A refresh that returns a null list still clears hosps, which leads to
                        // the empty layout below.
                        if (result != null) {
                            hosps.addAll(result);
                        }
                        break;
                    case 1:
                        listView.onLoadComplete();
                        if (result != null) {
                            hosps.addAll(result);
                        }
                        break;

                    default:
                        break;
                }
                // Empty or filled is judged on the whole collected list, not on this page alone.
                if (hosps != null && hosps.size() > 0) {
                    if (box != null) {
                        box.hideAll();
                    }
                } else {
                    if (box != null) {
                        box.showEmptyLayout();
                    }
                }
                // The list view gets this page's count, e.g. a load-more that returns 12 rows
                // after 30 reports 12 while hosps holds 42.
                if (result != null && result.size() > 0) {
                    listView.setResultSize(result.size());
                } else {
                    listView.setResultSize(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoad() {
        // Loads more only when rows exist, using the current size as the offset (30 rows gives
        // start=30); otherwise it just ends the loading footer.
        if (hosps != null && hosps.size() > 0) {
            getData(hosps == null ? 0 : hosps.size(), 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the indicator and sends no request.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void handleError(int flag, VolleyError error) {
        // On a failed request the loaded rows stay, and the list view is told their total count,
        // or 0 when there are none.
        if (hosps != null && hosps.size() > 0) {
            listView.setResultSize(hosps.size());
        } else {
            listView.setResultSize(0);
        }
    }

    //点击EditText以外区域 隐藏输入法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN and always passes the event on to super, so normal touch
        // handling goes on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if (isShouldHideInput(view, ev)) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Bounds are the focused EditText's window position plus its size; comparisons are strict,
        // so with left=20 and width=300 only x in (20, 320) counts as inside; a null or
        // non-EditText focus returns false and keeps the keyboard.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if ((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
