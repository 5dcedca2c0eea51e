/*
 * Shows a searchable, paged list of NRDL entries of type "2", where tapping an entry opens
 * YLServiceDetailActivity with its doc_id. Every request goes through getData(start, state), which
 * stores its arguments so the parameterless getData() can repeat the last request. The response
 * callback either replaces the shared list (state 0) or appends to it (state 1). It then switches
 * the box between hidden and empty, passes the page size to the list view and notifies the
 * adapter. dispatchTouchEvent hides the soft keyboard when a press lands outside the focused
 * EditText.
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

public class YLServiceActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

    private EditText searchText;
    private AutoListView listView;
    /**
     * Only ever cleared and appended to, never reassigned; the adapter is built with it and
     * notified after each change.
     */
    private ArrayList<NRDL> list = new ArrayList<NRDL>();
    private DrugAdapter adapter;
    /**
     * Text from the last IME search action; null until the first search, and sent as-is as the
     * "name" parameter.
     */
    protected String name;
    /**
     * start and state hold the last arguments to getData(int, int), so getData() can retry the
     * same page the same way.
     */
    private int start;
    private int state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ylservice);
        searchText = (EditText) findViewById(R.id.searchEt);
        listView = (AutoListView) findViewById(R.id.listview);
        adapter = new DrugAdapter(this, list,"2");
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header rows, so subtracting them gives the list
                // index; with one header, position 1 maps to index 0, and taps on header or footer
                // rows fall outside the range check and are ignored.
                int pos = position - listView.getHeaderViewsCount();
                if(pos >= 0 && pos < list.size()){
                    NRDL nrdl = list.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("doc_id", nrdl.getDoc_id());
                    startActivity(YLServiceDetailActivity.class, bundle);
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean rs = false;
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if(EditorInfo.IME_ACTION_SEARCH == actionId){
                    name = v.getText().toString();
                    if(box != null){
                        box.showLoadingLayout();
                    }
                    // A new search always restarts at offset 0 with state 0, so its results
                    // replace the old list instead of being appended.
                    getData(0,0);
                    rs= true;
                }
                return rs;
            }
        });

        setDynamicBox(contentLayout);
        getData(0,0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With nothing loaded yet, the list view is told the result size is 0 each time the screen
        // starts.
        if(list == null || list.size() == 0){
            listView.setResultSize(0);
        }
    }

    @Override
    public void onLoad() {
        // The next page starts at the number of entries already loaded, e.g. 30 loaded gives
        // start=30; with an empty list no request is made and only the load state is ended.
        if(list != null && list.size() > 0){
            int s = list == null ? 0 : list.size();
            getData(s,1);
        }else{
            listView.onLoadComplete();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh is ended at once without a new request, so the list keeps its current
        // entries.
        if(listView != null){
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void getData() {
        super.getData();
        getData(start, state);
    }

    private void getData(int start, int state){
        // Only a fresh query (state 0) covers the screen with the loading layout; appending a page
        // (state 1) leaves the list visible.
        if(box != null && state == 0){
            box.showLoadingLayout();
        }
        this.start = start;
        this.state = state;
        RequestParams params = new RequestParams();
        // count is fixed at 30, so onLoad's offset equals the next page start only while pages
        // come back full.
        params.put("start", start+"");
        params.put("count", "30");
        params.put("type", "2");
        params.put("name", name);
        loadForPost(state, CommonRequestConfig.QUERYNRDL, params, NRDLInfo.class, new RequestCallBack<NRDLInfo>() {
            @Override
            public void requestSuccess(int flag, NRDLInfo json) {
                List<NRDL> result = json.getnRDLlist();
                // The flag is the state passed to loadForPost: 0 replaces the list, 1 appends; a
                // null page clears on 0 and adds nothing on 1.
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
                
                // Empty versus content is decided on the whole list, so an empty extra page still
                // keeps earlier entries shown.
                if(list != null && list.size() > 0){
                    if (box != null) {
                        box.hideAll();
                    }
                }else{
                    if(box != null){
                        box.showEmptyLayout();
                    }
                }
                
                // The size reported is this page's count, not the list total; a null or empty page
                // reports 0.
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested, so each press is checked once and the event is still passed
        // on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus(); 
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im.isActive()) {
              if (isShouldHideInput(v, ev)) {//点击EditText以外区域时隐藏软键盘
                  im.hideSoftInputFromWindow(v.getWindowToken(), 0);
              }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true only when v is an EditText and the press lies strictly outside its window
     * rectangle; e.g. a field at (20,100) sized 300x48 spans x 20..320 and y 100..148, so a press
     * at (50,200) returns true, and points on an edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) { 
        if ((v != null) && (v instanceof EditText)) { 
        int[] l = { 0, 0 }; 
        v.getLocationInWindow(l);
        int left = l[0],top = l[1], 
              bottom = top+v.getHeight(), right = left + v.getWidth(); 
              if (event.getX() > left && event.getX() < right
                      && event.getY() > top && event.getY() < bottom) { 
              // 点击EditText的事件，忽略它。 
                  return false; 
                }else { 
                    return true; 
                }
        }
 // 如果焦点不是EditText则忽略
        return false; 
        }
}
