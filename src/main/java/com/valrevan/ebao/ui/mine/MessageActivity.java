/*
 * Message centre list that keeps a local welcome entry with id "-1" in datas beside the server
 * messages. getData sends start and count, then either rebuilds the list (state 0) or inserts a
 * further page before the welcome entry (state 1). It remembers start and state so the no-argument
 * getData repeats the last request. The adapter picks a local or push row provider by that id and
 * caches one provider per type. Tapping an unread message posts a read mark through Volley and
 * flips its flag locally when the server returns code 0.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.personal.Message;
import com.valrevan.app.vo.personal.MessageInfo;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.support.IViewProvider;
import com.valrevan.ebao.ui.support.LocalMessageProvider;
import com.valrevan.ebao.ui.support.PushMessageProvider;
import com.valrevan.ebao.view.AutoListView;
import com.google.gson.Gson;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.ByteArrayRequest;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

    private AutoListView listView;
    private MyAdapter adapter;
    /**
     * 0 rebuilds the list and shows the loading layout; 1 appends and ends the load-more state.
     */
    private int state;
    /**
     * Server offset of the last request, reused by the no-argument getData.
     */
    private int start;

    private List<Message> datas = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        tvTitle.setText(R.string.my_msg);
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // Runs before the adapter is set, so the welcome entry is visible before any response
        // arrives.
        clearMessage();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        setDynamicBox(contentLayout);
        getData(0, 0);
    }

    private void clearMessage() {
        datas.clear();

        Message message = new Message();
        // "-1" is the id that the adapter and getItemViewType use to tell the welcome entry apart.
        message.setTm_msg_id("-1");
        message.setTitle("杭州医保欢迎您");
        datas.add(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (datas == null || datas.size() == 0) {
            listView.setResultSize(0);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        getData(start, state);
    }

    private void getData(final int start, final int state) {
        // The full loading layout is shown only for a rebuild, not for load-more.
        if (box != null && state == 0) {
            box.showLoadingLayout();
        }

        this.start = start;
        this.state = state;

        RequestParams params = new RequestParams();
        params.put("start", start + "");
        // Each request asks for up to 30 messages.
        params.put("count", "30");
        // The flag passed here is 0 for both cases; the switch below uses the captured state
        // instead.
        loadForPost(0, CommonRequestConfig.QUERYMESSAGE, params,
                MessageInfo.class, new RequestCallBack<MessageInfo>() {
                    @Override
                    public void requestSuccess(int flag,
                                               MessageInfo json) {
                        List<Message> result = json.getMessageList();
                        switch (state) {
                            case 0:
                                listView.onRefreshComplete();
                                // The list is reset to just the welcome entry before the new rows
                                // go in.
                                clearMessage();
                                if (result != null) {
                                    // Inserting at 0 puts the server rows ahead of the welcome
                                    // entry; with 30 results they take indices 0-29 and the
                                    // welcome entry moves to 30.
                                    datas.addAll(0, result);
                                }
                                break;
                            case 1:
                                listView.onLoadComplete();

                                if (result != null) {
                                    // size()-1 is the welcome entry's index; with 31 entries, new
                                    // rows go in at 30, and after 30 more the welcome entry sits
                                    // at 60.
                                    datas.addAll(datas.size() - 1, result);// 不影响掉添加的第一项
                                }
                                break;
                        }

                        if (datas != null && datas.size() > 0) {
                            if (box != null) {
                                box.hideAll();
                            }
                        } else {
                            if (box != null) {
                                box.showEmptyLayout();
                            }
                        }

                        // Sized by this response only, so a reply with fewer rows than asked can
                        // tell the list there is nothing more.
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
        // With 30 server messages plus the welcome entry, the next request starts at 30.
        if (datas != null && datas.size() > 0) {
            // The next offset is the current list size less the welcome entry.
            getData(datas == null ? 0 : datas.size() - 1, 1);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        if (listView != null) {
            // Pull-to-refresh only ends the header animation; no request is sent.
            listView.onRefreshComplete();
        }
    }

    class MyAdapter extends BaseAdapter {
        private static final int TYPE_LOCAL = 0;
        private static final int TYPE_RECEIVE = 1;

        /**
         * Providers are built on first use, one per view type, and reused for every later row of
         * that type.
         */
        private HashMap<Integer, IViewProvider> mProvidersMap = new HashMap<Integer, IViewProvider>();
        private LayoutInflater mLayoutInflater = LayoutInflater
                .from(MessageActivity.this);

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Message; callers read datas directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            // The super call's result is discarded; the type comes only from the "-1" id check.
            return "-1".equals(datas.get(position).getTm_msg_id()) ? TYPE_LOCAL
                    : TYPE_RECEIVE;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType can return: TYPE_LOCAL and
            // TYPE_RECEIVE.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            Message bean = datas.get(position);

            IViewProvider provider = mProvidersMap.get(type);
            if (provider == null) {
                switch (type) {
                    case TYPE_LOCAL:
                        provider = new LocalMessageProvider();
                        mProvidersMap.put(TYPE_LOCAL, provider);
                        break;
                    case TYPE_RECEIVE:
                        provider = new PushMessageProvider();
                        mProvidersMap.put(TYPE_RECEIVE, provider);
                        break;
                    default:
                        // Any other type falls back to the local provider, stored under
                        // TYPE_LOCAL.
                        provider = new LocalMessageProvider();
                        mProvidersMap.put(TYPE_LOCAL, provider);
                        break;
                }
            }

            return provider.getItemView(convertView, mLayoutInflater, bean);
        }
    }

    private void readMsg(final int position, String msgId) {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("tm_msg_id", msgId);
        // The request is tagged with this class name. The index given by the click is captured and
        // updated when the reply arrives.
        RequestManager.addRequest(
                new ByteArrayRequest(Request.Method.POST,
                        CommonRequestConfig.CHANGEMESSAGEREAD, params,
                        new Response.Listener<byte[]>() {

                            @Override
                            public void onResponse(byte[] response) {
                                try {
                                    // The body is decoded as UTF-8 and parsed by Gson into
                                    // BaseEntity; only code 0 marks the row as read with "1".
                                    String json = new String(response, "UTF-8");

                                    Gson gson = new Gson();
                                    BaseEntity info = gson.fromJson(json,
                                            BaseEntity.class);
                                    if (info != null && info.getCode() == 0) {
                                        datas.get(position).setRead_flag("1");
                                        adapter.notifyDataSetChanged();
                                    }
                                    dismissProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        // Network errors show a toast with the text that VolleyErrorHelper builds
                        // from the error.
                        UIUtils.showToast(MessageActivity.this,
                                VolleyErrorHelper.getMessage(error,
                                        MessageActivity.this));
                    }
                }), getClass().getName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtract the header rows. Positions outside datas, such as the header and the footer,
        // are ignored.
        position = position - listView.getHeaderViewsCount();
        if (position >= 0 && position < datas.size()) {
            Message detailInfo = datas.get(position);
            // Only messages flagged "0" send a read request; tapping any other message does
            // nothing.
            if ("0".equalsIgnoreCase(detailInfo.getRead_flag())) {
                readMsg(position, detailInfo.getTm_msg_id());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK repeats the last remembered request; any other result closes this screen.
        if (resultCode == RESULT_OK) {
            getData();// 在消息列表返回的时候去刷新一下数据
        } else {
            finish();
        }
    }
}
