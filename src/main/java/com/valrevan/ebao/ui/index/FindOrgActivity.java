/*
 * Lists handling organisations in a paged, pull-to-refresh list with a single district dropdown
 * and a name search. A right title button opens the map screen. As with hospital search, the
 * keyboard search action and district selection restart at offset 0, load-more uses the current
 * list size as the offset, and start/state are saved so the no-argument getData can send the same
 * request again. Results replace or extend the orgs list that the adapter shares, and the success
 * callback branches on the flag it receives.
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

import com.valrevan.app.vo.assistant.Handle;
import com.valrevan.app.vo.assistant.HandleListInfo;
import com.valrevan.ebao.adapter.OrgAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.ConditionType;
import com.valrevan.ebao.model.ConditionTypeHelp;
import com.valrevan.ebao.model.FilterCondition;
import com.valrevan.ebao.ui.map.FindOrgMapActivity;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.ExpandTabView;
import com.valrevan.ebao.view.FirstConditionView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FindOrgActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private ExpandTabView expandTabView;
    private ArrayList<String> mTextArray = new ArrayList<>();
    private ArrayList<View> mViewArray = new ArrayList<>();
    private FirstConditionView relateView;
    private BaseAdapter adapter;
    private List<Handle> orgs = new ArrayList<>();
    private FilterCondition condition = new FilterCondition();
    private AutoListView listView;
    /**
     * Offset and mode of the last request, read back by the no-argument getData.
     */
    private int start;
    private int state;
    private EditText searchText;
    private View desTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_org);

        initView();
        initVaule();
        getData(0, 0);
    }

    private void initView() {
        desTv = findViewById(R.id.desTv);
        searchText = (EditText) findViewById(R.id.searchEt);
        // The right title button shows a marker icon and opens FindOrgMapActivity through its own
        // listener.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.marker_j);
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(FindOrgMapActivity.class);
            }
        });
        // The description view is hidden every time here, whatever the login state.
        desTv.setVisibility(View.GONE);
        tvTitle.setText(R.string.find_org);
        searchText.setHint(R.string.org_search_hint);
        // OrgAdapter holds this same orgs list, so updates must change orgs in place and then
        // notify the adapter.
        adapter = new OrgAdapter(this, orgs);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action sends a new query from offset 0; other actions
                // return false and go to the default handling.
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
        listView.setAdapter(adapter);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        relateView = new FirstConditionView(this);
    }

    @Override
    protected void getData() {
        // Unlike the hospital screen, this does not call super.getData before repeating the saved
        // request.
        if (box != null) {
            box.showLoadingLayout();
        }
        getData(start, state);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty list tells the list view its result size is 0.
        if (orgs == null || orgs.size() == 0) {
            listView.setResultSize(0);
        }
    }

    private void initVaule() {
        initLocData();
        // Here initListener runs from initVaule, after initView has created relateView and before
        // the tabs are given to expandTabView.
        initListener();
        expandTabView.setValue(mTextArray, mViewArray, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initLocData() {
        List<ConditionType> citys = new ArrayList<>();
        citys.addAll(ConditionTypeHelp.getDistrcit());
        // Drops the last district entry, e.g. [A, B, C] becomes [A, B]; an empty list would make
        // the index -1 and throw.
        citys.remove(citys.size() - 1);
        relateView.setData(citys);
        mViewArray.add(relateView);
        mTextArray.add("城区");
    }

    // state: 0 = refresh, 1 = load more
    private void getData(final int start, final int state) {
        // Only a refresh (state 0) covers the content with the loading layout.
        if (box != null && state == 0) {
            box.showLoadingLayout();
        }
        // Saves the arguments so a later no-argument getData can retry this page.
        this.start = start;
        this.state = state;
        RequestParams params = new RequestParams();
        params.put("district", condition.getDistrict());
        params.put("start", start + "");
        // Page size is fixed at 30.
        params.put("count", "30");
        params.put("handle_name", searchText.getText().toString());

        loadForPost(state, CommonRequestConfig.QUERY_HANDLE, params, HandleListInfo.class, new RequestCallBack<HandleListInfo>() {

            @Override
            public void requestSuccess(int flag, HandleListInfo json) {
                List<Handle> result = json.getHandleList();
                // Branches on the flag passed to the callback rather than the captured state; flag
                // values other than 0 and 1 leave orgs unchanged.
                switch (flag) {
                    case 0:
                        listView.onRefreshComplete();
                        orgs.clear();
                        if (result != null) {
                            orgs.addAll(result);
                        }
                        break;
                    case 1:
                        listView.onLoadComplete();
                        if (result != null) {
                            orgs.addAll(result);
                        }
                        break;
                }
                // Hides the status layouts when any organisation is collected, otherwise shows the
                // empty layout.
                if (orgs != null && orgs.size() > 0) {
                    if (box != null) {
                        box.hideAll();
                    }
                } else {
                    if (box != null) {
                        box.showEmptyLayout();
                    }
                }
                // Reports only this page's count to the list view, e.g. 8 for a final short page.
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
        // Requests the next page at offset orgs.size() only when rows exist, otherwise just ends
        // the loading footer.
        if (orgs != null && orgs.size() > 0) {
            getData(orgs == null ? 0 : orgs.size(), 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh ends the indicator without asking the server again.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    private void initListener() {
        relateView.setOnSelectListener(new FirstConditionView.OnSelectListener() {

            @Override
            public void getValue(String value, String showText) {
                condition.setDistrict(value);
                if (box != null) {
                    box.showLoadingLayout();
                }
                // Resets to the first page with the new district, then closes the dropdown and
                // updates its title.
                getData(0, 0);
                onRefresh(relateView, showText);
            }
        });
    }

    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        // Changes the tab title only for a registered view (position 0 or more) whose text
        // differs.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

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
        // The first back press closes an open dropdown; the activity finishes only when
        // onPressBack returns false.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    //点击EditText以外区域 隐藏输入法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, hides the soft keyboard when the focused EditText is not the view being
        // touched.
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
        // Touches exactly on the edge count as outside; a null or non-EditText focus returns
        // false.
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
