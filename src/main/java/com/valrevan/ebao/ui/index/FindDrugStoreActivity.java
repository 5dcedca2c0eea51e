/*
 * Lists pharmacies 30 rows at a time, filtered by a district chosen from a dropdown tab and by a
 * name typed into the search field. Each fresh search, district change or retry goes through
 * getData(start, state), which posts the current filters and offset; its callback either replaces
 * the list (state 0) or appends to it (state 1), then switches between the empty and content
 * layouts. onLoad asks for the next rows by passing the number already held as the offset. A touch
 * outside the focused search field hides the soft keyboard.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Context;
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

import com.valrevan.app.vo.assistant.Pharmacy;
import com.valrevan.app.vo.assistant.PharmacyListInfo;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.adapter.DrugStoreAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.ConditionType;
import com.valrevan.ebao.model.ConditionTypeHelp;
import com.valrevan.ebao.model.FilterCondition;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.ExpandTabView;
import com.valrevan.ebao.view.FirstConditionView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FindDrugStoreActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {
    private AutoListView listView;
    private BaseAdapter adapter;
    private View desTv;
    private EditText searchText;

    /**
     * Last mode and offset passed to getData(start, state), kept so the no-argument getData can
     * repeat the same request.
     */
    private int state;
    private int start;
    private ExpandTabView expandTabView;
    private ArrayList<String> mTextArray = new ArrayList<>();
    private ArrayList<View> mViewArray = new ArrayList<>();
    private FirstConditionView relateView;

    /**
     * The adapter is built over this same list, which is only cleared and refilled, never
     * replaced, so notifyDataSetChanged is enough to show new rows.
     */
    private List<Pharmacy> pharmacys = new ArrayList<>();
    private FilterCondition condition = new FilterCondition();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_drugstore);
        initView();
        initVaule();
        getData(0, 0);
    }

    private void initView() {
        desTv = findViewById(R.id.desTv);
        searchText = (EditText) findViewById(R.id.searchEt);
        // The desTv notice is shown only to users who are not logged in.
        if (LoginHelper.getInstance().isLogin()) {
            desTv.setVisibility(View.GONE);
        } else {
            desTv.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(R.string.find_drugstore);
        searchText.setHint(R.string.drugstore_search_hint);

        adapter = new DrugStoreAdapter(FindDrugStoreActivity.this, pharmacys);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads from the first row; other actions fall
                // through to default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    getData(0, 0);
                    return true;
                }
                return false;
            }
        });
        listView = (AutoListView) findViewById(R.id.listview);
        setDynamicBox(contentLayout);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setAdapter(adapter);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        relateView = new FirstConditionView(this);
    }

    @Override
    protected void getData() {
        if (box != null) {
            box.showLoadingLayout();
        }
        getData(start, state);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With nothing loaded, resets the list's result size to 0.
        if (pharmacys == null || pharmacys.size() == 0) {
            listView.setResultSize(0);
        }
    }

    private void initVaule() {
        initLocData();
        initListener();
        // The dropdown gets one tab, whose view and title initLocData adds to the two parallel
        // arrays, so that call must come before setValue.
        expandTabView.setValue(mTextArray, mViewArray, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initLocData() {
        List<ConditionType> citys = new ArrayList<>();
        citys.addAll(ConditionTypeHelp.getDistrcit());
        relateView.setData(citys);
        mViewArray.add(relateView);
        mTextArray.add("城区");
    }

    /**
     * state 0 loads the first page, 1 appends the next page.
     */
    private void getData(int start, int state) {
        // Only a first-page request covers the screen with the loading layout; appending keeps the
        // current rows visible.
        if (box != null && state == 0) {
            box.showLoadingLayout();
        }
        this.start = start;
        this.state = state;
        RequestParams params = new RequestParams();
        params.put("district", condition.getDistrict());
        params.put("start", start + "");
        // start is a row offset rather than a page number, and each request asks for 30 rows.
        params.put("count", "30");
        // The name filter is read from the search field at request time.
        params.put("pharm_name", searchText.getText().toString());
        // state is passed as the flag that comes back to requestSuccess, so the switch below knows
        // whether to replace or append.
        loadForPost(state, CommonRequestConfig.FIND_DRUGSTORE, params,
                PharmacyListInfo.class, new RequestCallBack<PharmacyListInfo>() {

                    @Override
                    public void requestSuccess(int flag, PharmacyListInfo json) {
                        List<Pharmacy> result = json.getPharmacylist();
                        switch (flag) {
                            case 0:
                                listView.onRefreshComplete();
                                // Clears before adding so a new search or district replaces the
                                // old rows; a null result leaves the list empty.
                                pharmacys.clear();
                                if (result != null) {
                                    pharmacys.addAll(result);
                                }
                                break;
                            case 1:
                                listView.onLoadComplete();
                                if (result != null) {
                                    pharmacys.addAll(result);
                                }
                                break;
                            default:
                                break;
                        }
                        // The empty or content layout follows the whole list, while the result
                        // size below follows only the rows just received.
                        if (pharmacys != null && pharmacys.size() > 0) {
                            if (box != null) {
                                box.hideAll();
                            }
                        } else {
                            if (box != null) {
                                box.showEmptyLayout();
                            }
                        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        if (pharmacys != null && pharmacys.size() > 0) {
            // E.g. with 30 rows held the next request starts at 30; with none, loading just stops.
            this.getData(pharmacys == null ? 0 : pharmacys.size(), 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the refresh state and does not request data.
        if (listView != null)
            listView.onRefreshComplete();
    }

    /**
     * 选择条件
     */
    private void initListener() {
        // A district choice stores the filter, reloads from the first row, then closes the
        // dropdown and updates its tab title.
        relateView.setOnSelectListener(new FirstConditionView.OnSelectListener() {
            @Override
            public void getValue(String value, String showText) {
                condition.setDistrict(value);
                if (box != null) {
                    box.showLoadingLayout();
                }
                getData(0, 0);
                onRefresh(relateView, showText);
            }
        });
    }

    /**
     * Closes the dropdown and sets the tab title to the chosen text when it differs; the tab is
     * found by matching its view.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
            expandTabView.setTitle(showText, position);
    }

    /**
     * Compares views by reference and returns -1 when the view is not a tab.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // finish runs only when the dropdown's onPressBack returns false.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on to super so the
        // touched view still handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if (isShouldHideInput(v, ev)) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch falls outside its window bounds; e.g. a
     * field at (20,100) sized 300x50 spans x 20 to 320 and y 100 to 150, so a touch at (10,120)
     * hides the keyboard. The comparisons are strict, so a touch exactly on an edge counts as
     * outside. Any other view, or null, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
