/*
 * Shows a paged list of transfer history for a date range that the user picks with two date
 * dialogs. initView wires the list, the two pickers and the search button, then setCurrentTime
 * sets both dates to today. Search and pull-to-refresh reset page to 1 and call getData(0), which
 * replaces the rows; load-more raises page and calls getData(1), which appends. The beans list is
 * shared by the adapter, the request callback and the item click handler, so a list position maps
 * to a bean once the header rows are subtracted.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.ebao.adapter.HistoryRecordAdapter;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.HistoryRecordEntity;
import com.valrevan.ebao.util.MyDatePickDialog;
import com.valrevan.ebao.view.AutoListView;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private AutoListView history_list;
    private HistoryRecordAdapter adapter;
    private RelativeLayout start_click, end_click;
    private TextView start_date, end_date;
    private String startDate;
    private String endDate;
    /**
     * Rows asked for per page, sent as "rows".
     */
    private int count = 40;
    /**
     * One-based page number sent as "page"; only a search or refresh sets it back to 1.
     */
    private int page = 1;

    /**
     * Backing list owned here and handed to the adapter; it is cleared and refilled in place, so
     * the adapter always sees the same instance.
     */
    private List<HistoryRecordEntity.HistoryTransferListEntity> beans = new ArrayList<HistoryRecordEntity.HistoryTransferListEntity>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        initView();
    }

    // 开启activity
    public static void actionActivity(Context con) {
        Intent intent = new Intent(con, HistoryRecordActivity.class);
        con.startActivity(intent);
    }

    private void initView() {
        setTitle("历史记录");
        history_list = (AutoListView) findViewById(R.id.history_list);
        history_list.setHeaderVisible(true);
        setDynamicBox(history_list);

        history_list.setOnRefreshListener(this);
        history_list.setOnLoadListener(this);

        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views; with one header, a click at position 3
                // opens beans index 2.
                int pos = position - history_list.getHeaderViewsCount();

                HistoryDetailActivity.actionActivity(HistoryRecordActivity.this, beans.get(pos));
            }
        });


        start_click = (RelativeLayout) findViewById(R.id.start_click);
        end_click = (RelativeLayout) findViewById(R.id.end_click);
        start_click.setOnClickListener(this);
        end_click.setOnClickListener(this);

        Button search = (Button) findViewById(R.id.search);
        search.setOnClickListener(this);

        start_date = (TextView) findViewById(R.id.start_date);
        end_date = (TextView) findViewById(R.id.end_date);

        adapter = new HistoryRecordAdapter(HistoryRecordActivity.this, beans);

        history_list.setAdapter(adapter);

        // The empty layout shows until the first search fills the list.
        box.showEmptyLayout();

        setCurrentTime();
    }

    /**
     * Fills the same instant in two forms: "yyyy-MM-dd" for the labels and "yyyyMMdd" for the
     * request fields, which is the form the pickers also deliver.
     */
    private void setCurrentTime() {
        //获得当前时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String time = sDateFormat.format(date);
        start_date.setText(time);
        end_date.setText(time);

        SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        Date date1 = new Date(System.currentTimeMillis());
        String time1 = sDateFormat1.format(date1);
        startDate = time1;
        endDate = time1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start_click:
                new MyDatePickDialog(HistoryRecordActivity.this, new MyDatePickDialog.OnResultListener() {
                    @Override
                    public void onResult(int type, String data) {
                        // The picker result is kept unchanged for the request, and split into
                        // characters 0-4, 4-6 and 6-8 for the label; substring throws if data has
                        // fewer than 8 characters.
                        startDate = data;
                        String year = data.substring(0, 4);
                        String month = data.substring(4, 6);
                        String day = data.substring(6, 8);
                        StringBuffer sb = new StringBuffer(year).append("-").append(month).append("-").append(day);
                        start_date.setText(sb.toString());
                    }
                }).show();
                break;
            case R.id.end_click:
                new MyDatePickDialog(HistoryRecordActivity.this, new MyDatePickDialog.OnResultListener() {
                    @Override
                    public void onResult(int type, String data) {
                        endDate = data;
                        String year = data.substring(0, 4);
                        String month = data.substring(4, 6);
                        String day = data.substring(6, 8);
                        StringBuffer sb = new StringBuffer(year).append("-").append(month).append("-").append(day);
                        end_date.setText(sb.toString());
                    }
                }).show();
                break;
            case R.id.search:
                if (startDate == null) {
                    alert("请选择开始时间");
                } else if (endDate == null) {
                    alert("请选择结束时间");
                } else {
                    // Page goes back to 1 so the search replaces the rows rather than adding to
                    // them.
                    showProgressDialog(true);
                    page = 1;
                    getData(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        // More rows are asked for only once something is loaded; otherwise the footer's loading
        // state is simply ended.
        if (beans != null && beans.size() > 0) {
            page++;
            getData(1);
        } else {
            history_list.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(0);
    }

    @Override
    protected void getData() {
        // This no-argument reload uses flag 0 with whatever page is current, so after load-more it
        // replaces the list with that page's rows only.
        super.getData();
        getData(0);
    }

    /**
     * Flag 0 replaces beans and ends the refresh state; flag 1 appends and ends the load state.
     * The switch reads the flag given to the callback.
     */
    private void getData(final int flag) {
        RequestParams params = new RequestParams();
        params.put("fromdate", startDate);
        params.put("todate", endDate);
        params.put("page", "" + page);
        params.put("rows", "" + count);
        loadForPost(flag, CommonRequestConfig.QUERY_TRANSFER_HISTORY, params, HistoryRecordEntity.class, new RequestCallBack<HistoryRecordEntity>() {
            @Override
            public void requestSuccess(int flag, HistoryRecordEntity json) {
                // A null transfer list is treated as zero rows in each branch below.
                List<HistoryRecordEntity.HistoryTransferListEntity> result = json.getTransferList();
                dismissProgressDialog();
                switch (flag) {
                    case 0:
                        history_list.onRefreshComplete();
                        beans.clear();
                        if (result != null) {
                            beans.addAll(result);
                        }
                        break;
                    case 1:
                        history_list.onLoadComplete();
                        if (result != null) {
                            beans.addAll(result);
                        }
                        break;
                }

                // Toggles between the list and the empty layout by the total rows now held, not by
                // this response alone.
                if (beans != null && beans.size() > 0) {
                    history_list.setResultSize(result != null ? result.size() : 0);
                    if (box != null) {
                        box.hideAll();
                    }
                } else {
                    history_list.setResultSize(0);
                    if (box != null) {
                        box.showEmptyLayout();
                    }
                }

                // Called after the block above, so the result size left on the list is this
                // response's row count; a full page of 40 sets 40, an empty reply sets 0.
                if (result != null && result.size() > 0) {
                    history_list.setResultSize(result.size());
                } else {

                    history_list.setResultSize(0);

                }
                history_list.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
