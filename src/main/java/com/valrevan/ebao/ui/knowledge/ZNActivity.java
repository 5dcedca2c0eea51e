/*
 * Shows a searchable, paged list of Knowledge entries for a type and title given in the "bundle"
 * extra, where tapping an entry opens ZNDetailActivity with its doc_ss_id. Paging, replacing and
 * appending work through getData(start, state) and the state-keyed callback, as in the drug list.
 * After each response the search bar is hidden only when the list is empty and no search term is
 * set. As a result, a category with no entries offers no search, while an empty search result
 * keeps the search bar so the term can be changed. dispatchTouchEvent hides the soft keyboard on
 * presses outside the focused EditText.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.app.vo.knowledge.KnowledgeInfo;
import com.valrevan.ebao.adapter.ZNAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ZNActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

    private EditText searchText;
    private AutoListView listView;
    private ArrayList<Knowledge> list = new ArrayList<Knowledge>();
    private ZNAdapter adapter;
    protected String name;
    /**
     * Category from the bundle's "type" key; null when no bundle is passed, and sent as-is as the
     * "type" parameter.
     */
    private String type;
    private int start;
    private int state;
    private View searchLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zn);
        Bundle bundle = getIntent().getBundleExtra("bundle");  
        if(bundle != null){ 
            // The title is a string resource id chosen by the caller.
            tvTitle.setText(bundle.getInt("resid"));
            type = bundle.getString("type");
        }
        
        listView = (AutoListView) findViewById(R.id.listview);
        adapter = new ZNAdapter(this, list);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting header rows turns the list view position into a list index; taps on
                // header or footer rows fail the range check.
                int pos = position - listView.getHeaderViewsCount();
                if(pos >= 0 && pos < list.size()){
                    Knowledge knowledge = list.get(pos);
                    Bundle bundle = new Bundle();
                    // The detail screen reads this id under the key "id".
                    bundle.putString("id", knowledge.getDoc_ss_id());
                    startActivity(ZNDetailActivity.class, bundle);
                }
            }
        });
        
        // Looked up before the first request, since every response toggles its visibility.
        searchLayout = findViewById(R.id.searchLayout);
        
        searchText = (EditText) findViewById(R.id.searchEt);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean rs = false;
                // Only the search action is consumed; a new search restarts at offset 0 so results
                // replace the current list.
                if(EditorInfo.IME_ACTION_SEARCH == actionId){
                    name = v.getText().toString();
                    if(box != null){
                        box.showLoadingLayout();
                    }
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
    }
    
    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // The next page starts at the current list size, e.g. 60 loaded gives start=60; an empty
        // list makes no request and just ends the load state.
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
        // Ends pull-to-refresh at once without reloading, so the list keeps its entries.
        if(listView != null){
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void getData() {
        // Repeats the last request with the stored start and state.
        super.getData();
        getData(start, state);
    }

    private void getData(int start, int state){
        // Only a fresh query shows the loading layout; appended pages keep the list on screen.
        if(box != null && state==0){
            box.showLoadingLayout();
        }
        this.start = start;
        this.state = state;
        RequestParams params = new RequestParams();
        params.put("start", start+"");
        // count is fixed at 30, so onLoad's offset lines up with page boundaries only while pages
        // come back full.
        params.put("count", "30");
        params.put("type", type);
        params.put("name", name);
        loadForPost(state, CommonRequestConfig.QUERYKNOWLEDGE, params, KnowledgeInfo.class, new RequestCallBack<KnowledgeInfo>() {
            @Override
            public void requestSuccess(int flag, KnowledgeInfo json) {
                List<Knowledge> result = json.getKnowledgelist();
                // flag 0 clears the list before adding the page and flag 1 appends it; a null page
                // adds nothing.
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
                
                // Content versus empty is judged on the whole list, so an empty extra page still
                // keeps earlier entries.
                if(list != null && list.size() > 0){
                    searchLayout.setVisibility(View.VISIBLE);
                    if (box != null) {
                        box.hideAll();
                    }
                }else{
                    // With no entries and no search term (null or empty), the search bar is
                    // hidden; once a term is set it stays visible even when nothing matched.
                    if(TextUtils.isEmpty(name)){
                        searchLayout.setVisibility(View.GONE);
                    }else{
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                    if(box != null){
                        box.showEmptyLayout();
                    }
                }
                
                // This reports the size of the page just received, not the list total; a null or
                // empty page reports 0.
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
        // Checks ACTION_DOWN only, and always passes the event on to the normal dispatch
        // afterwards.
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
     * True only when the focused view is an EditText and the press is strictly outside its window
     * bounds; a null or non-EditText focus gives false, so hideSoftInputFromWindow is never
     * reached with a null view.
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
