/*
 * Shows a searchable, paged list of drug records fetched from the QUERYNRDL endpoint, 30 per
 * request, into one list that backs DrugAdapter. A search from the keyboard stores the query in
 * name and reloads from offset 0, which replaces the list. Scrolling to the end asks for the next
 * page at offset list.size() and appends it. The start and state fields keep the last request's
 * arguments so the no-argument getData override can repeat it. Tapping a row opens
 * DrugDetailActivity with that record's doc_id, and a touch outside a focused EditText hides the
 * soft keyboard.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevan.app.vo.knowledge.NRDL;
import com.valrevan.app.vo.knowledge.NRDLInfo;
import com.valrevan.ebao.adapter.DrugAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DrugActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private AutoListView listView;
    private ArrayList<NRDL> list = new ArrayList<NRDL>();
    private DrugAdapter adapter;
    private EditText searchText;
    protected String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug);

        listView = (AutoListView) findViewById(R.id.listview);
        adapter = new DrugAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted; with one
                // header, a tap at position 1 maps to list index 0. The bounds check then drops
                // taps on headers and on footer rows past the data.
                position = position - listView.getHeaderViewsCount();
                if (position >= 0 && position < list.size()) {
                    NRDL nrdl = list.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("doc_id", nrdl.getDoc_id());
                    startActivity(DrugDetailActivity.class, bundle);
                }
            }
        });
        searchText = (EditText) findViewById(R.id.searchEt);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // name stays null until the first search, so the initial load in onCreate
                    // sends no query text; after a search, every later page request reuses this
                    // value.
                    name = v.getText().toString();
                    if (box != null) {
                        box.showLoadingLayout();
                    }
                    // Offset 0 with state 0 makes the success handler clear the list, so a new
                    // search never mixes with old results.
                    getData(0, 0);
                    flag = true;
                }
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                return flag;
            }
        });
        setDynamicBox(contentLayout);
        getData(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before any data has arrived, the list view is told the last result size was zero.
        if (list == null || list.size() == 0) {
            listView.setResultSize(0);
        }
    }

    @Override
    public void onLoad() {
        // Paging only happens once the list holds items; after 30 loaded rows the next request
        // asks for start=30. With an empty list the load indicator is simply closed.
        if (list != null && list.size() > 0) {
            getData(list == null ? 0 : list.size(), 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches nothing here; it only closes the refresh indicator.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * The arguments of the most recent getData(start, state) call, so the request can be replayed.
     */
    private int state;
    private int start;

    @Override
    protected void getData() {
        super.getData();
        getData(start, state);
    }

    /**
     * 
     * @param start 游标
     * @param state 刷新方式，0普通，1分页
     */
    private void getData(int start, int state) {
        // The full-screen loading layout appears only for a fresh load (state 0); page loads keep
        // the current rows visible.
        if (box != null && state == 0) {
            box.showLoadingLayout();
        }
        this.start = start;
        this.state = state;
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        // Fixed page size of 30; onLoad's next offset is the running item count, so offsets
        // advance in steps of the sizes the server actually returned.
        params.put("count", "30");
        params.put("type", "1");
        params.put("name", name);

        loadForPost(state, CommonRequestConfig.QUERYNRDL, params, NRDLInfo.class, new RequestCallBack<NRDLInfo>() {

            @Override
            public void requestSuccess(int flag, NRDLInfo json) {
                List<NRDL> result = json.getnRDLlist();
                // flag 0 is treated as a fresh load that replaces the list, and 1 as a page that
                // is appended, matching the state values passed to loadForPost.
                switch (flag) {
                case 0:
                    listView.onRefreshComplete();
                    list.clear();
                    if (result != null) {
                        list.addAll(result);
                    }
                    break;
                case 1:
                    listView.onLoadComplete();
                    if (result != null) {
                        list.addAll(result);
                    }
                    break;
                }

                // The empty layout depends on the whole list, so an empty extra page keeps the
                // earlier rows shown.
                if (list != null && list.size() > 0) {
                    if (box != null) {
                        box.hideAll();
                    }
                } else {
                    if (box != null) {
                        box.showEmptyLayout();
                    }
                }

                // Only this response's count is reported: a page of 12 reports 12, and a page with
                // no rows reports 0.
                if (result != null && result.size() > 0) {
                    listView.setResultSize(result.size());
                } else {
                    listView.setResultSize(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 系统提供输入法管理类，通过隐藏输入法的方法，点击其他区域隐藏输入法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, and the event is always passed on afterwards, so the
        // touch still reaches its target view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If nothing has focus, v is null and isShouldHideInput returns false, so the
            // v.getWindowToken() call is never reached with null.
            if (imm.isActive() && isShouldHideInput(v, ev)) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回点击位置是否处于聚焦view之外
     * */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focused view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges are exclusive: for a box at (20,100) of size 300x50, a touch counts as inside
            // only if 20<x<320 and 100<y<150, so a touch exactly on the border hides the keyboard.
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
