/*
 * Shows one NRDL entry, loaded by the doc_id passed in the "bundle" extra, and lets the user store
 * or un-store it with the title bar's right button. getData requests the entry, and inflateData
 * keeps it in nrdl and fills the views. changeBtn sets the button's visibility and selected state
 * from nrdl's is_store string. A click goes through AuthHelper's check with a request code;
 * collect or unCollect runs from onRedirect, and loginCallBack runs the same method for a matching
 * request code. On finish, a caller that opened the screen from the favourites page gets RESULT_OK
 * when the entry is no longer stored.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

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

public class YLServiceDetailActivity extends BaseActivity {

    private TextView nameTv;

    private TextView typeTv;
    private TextView remarkTv;
    private View remarkLayout;
    
    /**
     * Read from the "doc_id" key; stays null when no bundle is passed and is sent as-is as
     * "nrdl_id".
     */
    private String nrdl_id;
    /**
     * Null until a response arrives; while null the button is invisible, and clicks, collect and
     * unCollect do nothing.
     */
    private NRDL nrdl;
    /**
     * Read from "fav"; false when the bundle or key is absent, so finish then leaves the result
     * untouched.
     */
    private boolean isFavPage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ylservice_detail);
        tvTitle.setText(R.string.ylservice_detail);
        btnRight.setImageResource(R.drawable.bg_fav_selector);
        // Called while nrdl is still null, which hides the button until the entry has loaded.
        changeBtn();
        btnRight.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(nrdl != null){
                    // Any is_store value other than exactly "false", including null, takes the
                    // un-store branch.
                    if("false".equals(nrdl.getIs_store())){//没有收藏
                        // The request code lets loginCallBack run the same action again when it is
                        // called with that code.
                        AuthHelper.getInsance().check(YLServiceDetailActivity.this, new AuthHelper.OnRedirectListener() {
                            
                            @Override
                            public void onRedirect() {
                                collect();
                            }
                        },CommonRequestConfig.REQUEST_COLLECT);
                    }else{//取消收藏
                        AuthHelper.getInsance().check(YLServiceDetailActivity.this, new AuthHelper.OnRedirectListener() {
                            
                            @Override
                            public void onRedirect() {
                                unCollect();
                            }
                        },CommonRequestConfig.REQUEST_UNCOLLECT);
                    }
                }
            }
        });
        
        Bundle bundle = getIntent().getBundleExtra("bundle");  
        if(bundle != null){ 
            nrdl_id = bundle.getString("doc_id");  
            isFavPage = bundle.getBoolean("fav");
        }

        nameTv = (TextView) findViewById(R.id.nameTv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        remarkTv = (TextView) findViewById(R.id.remarkTv);
        remarkLayout = findViewById(R.id.remarkLayout);

        setDynamicBox(contentLayout);
        
        getData();
    }
    
    @Override
    protected void getData() {
        if(box != null){
            box.showLoadingLayout();
        }
        RequestParams params = new RequestParams();
        params.put("nrdl_id", nrdl_id);
        loadForPost(0, CommonRequestConfig.NRDLDETAIL, params, NRDL.class, new RequestCallBack<NRDL>() {
            @Override
            public void requestSuccess(int flag, NRDL json) {
                // inflateData also receives a null entry and shows the empty layout for it.
                inflateData(json); 
            }

        });
    }
    
    private void changeBtn() {
         // The button is selected exactly when is_store is "true"; without an entry it is made
         // INVISIBLE, which keeps its space in the title bar.
         if(nrdl != null){
             if("true".equals(nrdl.getIs_store())){
                 btnRight.setSelected(true);
             }else{
                 btnRight.setSelected(false);
             }
             btnRight.setVisibility(View.VISIBLE);
         }else{
             btnRight.setSelected(false);
             btnRight.setVisibility(View.INVISIBLE);
         }
    }

    protected void inflateData(NRDL json) {
        nrdl = json;
        changeBtn();
        if(json != null){
            box.hideAll();
            nameTv.setText(json.getMi_item_name());
            typeTv.setText(json.getAb_name());
            String remark = json.getRemark();
            // The remark row is hidden when the remark is null or empty, but the text is set
            // either way.
            if(TextUtils.isEmpty(remark)){
                remarkLayout.setVisibility(View.GONE);
            }else{
                remarkLayout.setVisibility(View.VISIBLE);
            }
            remarkTv.setText(remark);
        }else{
            box.showEmptyLayout();
        }
    }
    
    protected void unCollect() {
        if(nrdl != null){
            
            // Every callback path below dismisses this dialog before doing anything else.
            showProgressDialog();
            RequestParams params = new RequestParams();
            // The target is the loaded entry's doc_id and store_type, not the nrdl_id the screen
            // was opened with.
            params.put("target_id", nrdl.getDoc_id());
            params.put("store_type", nrdl.getStore_type());
            CollectUtils.unCollect(this, params, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                	dismissProgressDialog();
                	try {
                		Gson gson = new Gson();
                		BaseEntity entity = gson.fromJson(json, BaseEntity.class);
                		int code = entity.getCode();
                		// Code 0 and code 70471 both mark the entry as not stored and refresh the
                		// button, with different toasts; any other code leaves the state
                		// unchanged.
                		if(code == 0)
                		{
                			UIUtils.showToast(YLServiceDetailActivity.this, R.string.uncollect_success);
                			nrdl.setIs_store("false");
                			changeBtn();
                			
                		}else if (code == 70471) {
                			UIUtils.showToast(YLServiceDetailActivity.this, "已经取消收藏");
                			nrdl.setIs_store("false");
                			changeBtn();
                		}
                		else{
                			UIUtils.showToast(YLServiceDetailActivity.this, R.string.uncollect_failure);
                		}
                	} catch (Exception e) {
                		// Any exception while parsing, including a null entity from an empty body,
                		// shows the failure toast and leaves is_store unchanged.
                		e.printStackTrace();
                		UIUtils.showToast(YLServiceDetailActivity.this, R.string.uncollect_failure);
                	}
                }
                
                @Override
                public void requestError(VolleyError e) {
                    dismissProgressDialog();
                    UIUtils.showToast(YLServiceDetailActivity.this, R.string.uncollect_failure);
                }
            });
        }
    }

    protected void collect() {
        if(nrdl != null){
            
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("target_id", nrdl.getDoc_id());
            params.put("store_type", nrdl.getStore_type());
            // Mirrors unCollect: code 0 or 70472 marks the entry as stored, and every other
            // outcome only shows the failure toast.
            CollectUtils.collect(this, params, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    dismissProgressDialog();
                    try {
                        Gson gson = new Gson();
                        BaseEntity entity = gson.fromJson(json, BaseEntity.class);
                        int code = entity.getCode();
                        if(code == 0)
                        {
                            UIUtils.showToast(YLServiceDetailActivity.this, R.string.collect_success);
                            nrdl.setIs_store("true");
                            changeBtn();
                        }
                        else if (code == 70472) {
                            UIUtils.showToast(YLServiceDetailActivity.this, "已经收藏");
                            nrdl.setIs_store("true");
                            changeBtn();
                        }else{
                            UIUtils.showToast(YLServiceDetailActivity.this, R.string.collect_failure);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtils.showToast(YLServiceDetailActivity.this, R.string.collect_failure);
                    }
                }
                
                @Override
                public void requestError(VolleyError e) {
                    dismissProgressDialog();
                    UIUtils.showToast(YLServiceDetailActivity.this, R.string.collect_failure);
                }
            });
        }
    }
    
    @Override
    public void loginCallBack(int requestCode, Intent data) {
        // Request codes other than the collect and un-collect ones are ignored.
        switch (requestCode) {
        case CommonRequestConfig.REQUEST_COLLECT:
            collect();
            break;
        case CommonRequestConfig.REQUEST_UNCOLLECT:
            unCollect();
            break;
        }
    }
    
    @Override
    public void finish() {
        // Only when opened from the favourites page, RESULT_OK is set if the loaded entry ended up
        // not stored. Otherwise the result stays as set elsewhere.
        if(isFavPage){
            // The button's selected state follows is_store through changeBtn, so "not selected"
            // means is_store was not "true" when the button was last updated.
            if(nrdl != null && btnRight != null && !btnRight.isSelected()){
                setResult(RESULT_OK, getIntent());
            }
        }
        super.finish();
    }
}
