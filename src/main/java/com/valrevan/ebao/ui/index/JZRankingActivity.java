/*
 * Shows a paged, pull-to-refresh ranking list for one treatment type named in the launching
 * intent. The title and type come from a "bundle" extra; each request sends the type, a start
 * offset and a page size of 30. The success callback replaces or extends the beans list shared
 * with JZTypeRankingAdapter, and start/state are saved so the no-argument getData can repeat the
 * last request. A result of RESULT_OK from a started activity repeats that request; any other
 * result closes this screen.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.valrevan.app.vo.statistics.TreatTypeRank;
import com.valrevan.app.vo.statistics.TreatTypeRankListInfo;
import com.valrevan.ebao.adapter.JZTypeRankingAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class JZRankingActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private BaseAdapter adapter;
    private List<TreatTypeRank> beans = new ArrayList<>();
    private AutoListView listView;
    private String treat_type;
    private String title;
    private int start;
    private int state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fypm);

        // With no "bundle" extra, title and treat_type stay null, and the concatenation below then
        // shows the literal text "null" before the suffix.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            title = bundle.getString("title");
            treat_type = bundle.getString("type");
        }

        tvTitle.setText(title + "费用排名");
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        adapter = new JZTypeRankingAdapter(this, beans);
        listView.setAdapter(adapter);

        // The loading and empty states for this screen are tied to the list view itself.
        setDynamicBox(listView);

        getData(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty list tells the list view its result size is 0.
        if (beans == null || beans.size() == 0) {
            listView.setResultSize(0);
        }
    }

    @Override
    public void onLoad() {
        // Loads the next page at offset beans.size() (e.g. 30 after one full page) only when rows
        // exist; otherwise it just ends the loading footer.
        if (beans != null && beans.size() > 0) {
            getData(beans == null ? 0 : beans.size(), 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh ends the indicator and sends no request.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void getData() {
        // Shows the loading layout and repeats the last request with the saved start and state.
        if (box != null) {
            box.showLoadingLayout();
        }
        getData(start, state);
    }

    // state: 0 = refresh, 1 = load more
    private void getData(final int start, final int state) {
        // Saved before the request so getData() and onActivityResult can repeat this page; unlike
        // the other screens, no loading layout is shown here.
        this.start = start;
        this.state = state;
        RequestParams params = new RequestParams();
        params.put("treat_type", treat_type);
        params.put("start", start + "");
        params.put("count", "30");
        loadForPost(state, CommonRequestConfig.TREATTYPERANK, params, TreatTypeRankListInfo.class,
                new RequestCallBack<TreatTypeRankListInfo>() {

                    @Override
                    public void requestSuccess(int flag, TreatTypeRankListInfo json) {
                        List<TreatTypeRank> result = json.getTreatTypeRankList();
                        // Branches on the callback's flag: 0 replaces beans, 1 appends to it, and
                        // other values change nothing.
                        switch (flag) {
                            case 0:
                                listView.onRefreshComplete();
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
                        }
                        // The empty layout is chosen from the whole collected list, not from this
                        // page alone.
                        if (beans != null && beans.size() > 0) {
                            if (box != null) {
                                box.hideAll();
                            }
                        } else {
                            if (box != null) {
                                box.showEmptyLayout();
                            }
                        }
                        // The page's own count goes to the list view, e.g. 30 for a full page and
                        // 0 for a null or empty one.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK repeats the last request; any other result code, cancel included, finishes
        // this activity.
        if (resultCode == RESULT_OK) {
            getData();
        } else {
            finish();
        }
    }

}
