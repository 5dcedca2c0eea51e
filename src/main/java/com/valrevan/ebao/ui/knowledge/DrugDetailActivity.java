/*
 * Shows one drug record loaded by doc_id from the NRDLDETAIL endpoint and lets the user add it to
 * or remove it from favourites with the title bar's right button. The nrdl field holds the loaded
 * record, and its is_store string ("true" or "false") is the single state that changeBtn mirrors
 * into the button's selection and visibility. A button tap goes through AuthHelper with a request
 * code, and loginCallBack runs collect or unCollect again for those same codes. On finish, a
 * screen opened with fav=true reports RESULT_OK when the loaded item ends up unselected.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.knowledge.NRDL;
import com.valrevan.ebao.account.support.AuthHelper;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.util.CollectUtils;
import com.google.gson.Gson;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestListener;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

public class DrugDetailActivity extends BaseActivity {
    private String nrdl_id;
    private TextView drugTv;
    private TextView goodsTv;
    private TextView typeTv;
    private TextView remarkTv;
    private NRDL nrdl;
    private boolean isFavPage;
    private View remarkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_detail);
        tvTitle.setText(R.string.drug_detail);
        btnRight.setImageResource(R.drawable.bg_fav_selector);
        btnRight.setVisibility(View.VISIBLE);
        // nrdl is still null here, so the button that was just made visible is hidden again until
        // a record arrives.
        changeBtn();
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nrdl != null) {
                    // Only the exact string "false" leads to collect; any other value, null
                    // included, takes the unCollect path.
                    if ("false".equals(nrdl.getIs_store())) {
                        // The request codes passed here are the ones loginCallBack handles, and it
                        // runs the same collect or unCollect call again.
                        AuthHelper.getInsance().check(DrugDetailActivity.this, new AuthHelper.OnRedirectListener() {

                            @Override
                            public void onRedirect() {
                                collect();
                            }
                        }, CommonRequestConfig.REQUEST_COLLECT);
                    } else {
                        AuthHelper.getInsance().check(DrugDetailActivity.this, new AuthHelper.OnRedirectListener() {

                            @Override
                            public void onRedirect() {
                                unCollect();
                            }
                        }, CommonRequestConfig.REQUEST_UNCOLLECT);
                    }
                }
            }
        });
        // If the "bundle" extra is missing, nrdl_id stays null and isFavPage stays false, so the
        // request is sent without an id and finish never sets a result.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            nrdl_id = bundle.getString("doc_id");
            isFavPage = bundle.getBoolean("fav");
        }
        drugTv = (TextView) findViewById(R.id.drugTv);
        goodsTv = (TextView) findViewById(R.id.goodsTv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        remarkTv = (TextView) findViewById(R.id.remarkTv);
        remarkLayout = findViewById(R.id.remarkLayout);
        setDynamicBox(contentLayout);
        // Runs after the text views are looked up, because the success callback writes into them
        // through inflateData.
        getData();
    }

    @Override
    protected void getData() {
        if (box != null) {
            box.showLoadingLayout();
        }
        RequestParams params = new RequestParams();
        params.put("nrdl_id", nrdl_id);
        loadForPost(0, CommonRequestConfig.NRDLDETAIL, params, NRDL.class, new RequestCallBack<NRDL>() {

            @Override
            public void requestSuccess(int flag, NRDL json) {
                inflateData(json);
            }
        });
    }

    private void changeBtn() {
        if (nrdl != null) {
            if ("true".equals(nrdl.getIs_store())) {
                btnRight.setSelected(true);
            } else {
                btnRight.setSelected(false);
            }
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setSelected(false);
            btnRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The field is overwritten even with null, which makes changeBtn hide the button and shows the
     * empty layout instead of the details.
     */
    protected void inflateData(NRDL json) {
        nrdl = json;
        changeBtn();
        if (json != null) {
            box.hideAll();
            drugTv.setText(json.getMi_item_name());
            goodsTv.setText(json.getProd_name());
            typeTv.setText(json.getDrug_form());
            String remark = json.getRemark();
            // An empty or null remark hides its whole row, but the text is still set so the view
            // always matches the current record.
            if (TextUtils.isEmpty(remark)) {
                remarkLayout.setVisibility(View.GONE);
            } else {
                remarkLayout.setVisibility(View.VISIBLE);
            }
            remarkTv.setText(remark);
        } else {
            box.showEmptyLayout();
        }
    }

    /**
     * Sends the record's doc_id and store_type. Only code 0 and code 70471 change is_store to
     * "false"; other codes, network errors and parsing failures show the failure toast and leave
     * the favourite state unchanged.
     */
    protected void unCollect() {
        if (nrdl != null) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("target_id", nrdl.getDoc_id());
            params.put("store_type", nrdl.getStore_type());
            CollectUtils.unCollect(this, params, new RequestListener() {

                @Override
                public void requestSuccess(String json) {
                    dismissProgressDialog();
                    // Any exception from parsing the response or reading its code lands in the
                    // catch and is shown as a failure.
                    try {
                        Gson gson = new Gson();
                        BaseEntity entity = gson.fromJson(json, BaseEntity.class);
                        int code = entity.getCode();
                        switch (code) {
                            case 0:
                                UIUtils.showToast(DrugDetailActivity.this, R.string.uncollect_success);
                                nrdl.setIs_store("false");
                                changeBtn();
                                break;
                            // 已经取消了收藏时直接模拟一次取消收藏成功即可
                            case 70471:
                                UIUtils.showToast(DrugDetailActivity.this, "已经取消收藏");
                                nrdl.setIs_store("false");
                                changeBtn();
                                break;
                            default:
                                UIUtils.showToast(DrugDetailActivity.this, R.string.uncollect_failure);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtils.showToast(DrugDetailActivity.this, R.string.uncollect_failure);
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    dismissProgressDialog();
                    UIUtils.showToast(DrugDetailActivity.this, R.string.uncollect_failure);
                }
            });
        }
    }

    /**
     * Mirrors unCollect with the same parameters. Code 0 and code 70472 set is_store to "true" and
     * select the button; every other outcome shows the failure toast and leaves the state
     * unchanged.
     */
    protected void collect() {
        if (nrdl != null) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("target_id", nrdl.getDoc_id());
            params.put("store_type", nrdl.getStore_type());
            CollectUtils.collect(this, params, new RequestListener() {

                @Override
                public void requestSuccess(String json) {
                    dismissProgressDialog();
                    try {
                        Gson gson = new Gson();
                        BaseEntity entity = gson.fromJson(json, BaseEntity.class);
                        int code = entity.getCode();
                        switch (code) {
                            case 0:
                                UIUtils.showToast(DrugDetailActivity.this, R.string.collect_success);
                                nrdl.setIs_store("true");
                                changeBtn();
                                break;
                            // 已经重复收藏时直接模拟一次收藏成功即可
                            case 70472:
                                UIUtils.showToast(DrugDetailActivity.this, "已经收藏");
                                nrdl.setIs_store("true");
                                changeBtn();
                                break;
                            default:
                                UIUtils.showToast(DrugDetailActivity.this, R.string.collect_failure);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtils.showToast(DrugDetailActivity.this, R.string.collect_failure);
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    dismissProgressDialog();
                    UIUtils.showToast(DrugDetailActivity.this, R.string.collect_failure);
                }
            });
        }
    }

    @Override
    public void loginCallBack(int requestCode, Intent data) {
        // Request codes other than the two favourite actions are ignored.
        switch (requestCode) {
            case CommonRequestConfig.REQUEST_COLLECT:
                collect();
                break;
            case CommonRequestConfig.REQUEST_UNCOLLECT:
                unCollect();
                break;
        }
    }

    public void finish() {
        // Reports RESULT_OK only when the screen was opened from favourites, a record was loaded,
        // and the button ended unselected, meaning the item is no longer a favourite; the original
        // intent is returned as the result data.
        if (isFavPage && nrdl != null && btnRight != null && !btnRight.isSelected()) {
            setResult(Activity.RESULT_OK, getIntent());
        }
        super.finish();
    }
}
