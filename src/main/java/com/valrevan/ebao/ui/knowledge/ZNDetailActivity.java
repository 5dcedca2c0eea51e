/*
 * Shows one knowledge item in a WebView and lets the user store it in or remove it from
 * favourites. onCreate reads the title, id and fav flag from the intent's "bundle" extra, sets up
 * the button and WebView, then getData posts the id to the detail endpoint. inflateData keeps the
 * returned Knowledge; the favourite button, collect and unCollect all read that shared state. A
 * button click goes through AuthHelper.check with REQUEST_COLLECT or REQUEST_UNCOLLECT, and its
 * listener runs collect or unCollect. loginCallBack clears the item and reloads it for either
 * code, and finish reports back to a favourites caller.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.ebao.account.support.AuthHelper;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.util.CollectUtils;
import com.google.gson.Gson;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestListener;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

/**
 * 知识明细页面，支持收藏与取消收藏
 */
public class ZNDetailActivity extends BaseActivity {
	private WebView webview;
	/**
	 * Detail returned by the server. It is null until a load succeeds and is reset to null by
	 * loginCallBack; the favourite button stays hidden while it is null.
	 */
	private Knowledge knowledge;
	private String title;
	private String knowledge_id;
	/**
	 * Read from the "fav" key. It is false when the key is absent or no bundle was passed, and
	 * only finish reads it.
	 */
	private boolean isFavPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zszn_detail);
		// Without the bundle, title and knowledge_id stay null, and knowledge_id is put into the
		// detail request as is.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			title = bundle.getString("title", "明细页面");
			knowledge_id = bundle.getString("id");
			isFavPage = bundle.getBoolean("fav");
		}
		tvTitle.setText(title);
		btnRight.setImageResource(R.drawable.bg_fav_selector);
		// knowledge is still null at this point, so the button starts hidden and unselected until
		// the detail arrives.
		changeBtn();
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before the detail arrives do nothing. Only the exact string "false"
				// takes the collect path; any other is_store value, null included, takes the
				// uncollect path, while changeBtn treats only "true" as stored.
				if (knowledge != null) {
					if ("false".equals(knowledge.getIs_store())) {
						AuthHelper.getInsance().check(ZNDetailActivity.this,
								new AuthHelper.OnRedirectListener() {
									@Override
									public void onRedirect() {
										collect();
									}
								}, CommonRequestConfig.REQUEST_COLLECT);
					} else {
						AuthHelper.getInsance().check(ZNDetailActivity.this,
								new AuthHelper.OnRedirectListener() {
									@Override
									public void onRedirect() {
										unCollect();
									}
								}, CommonRequestConfig.REQUEST_UNCOLLECT);
					}
				}
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);//设置触摸缩放
		webSettings.setDisplayZoomControls(false);// 隐藏缩放控件
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
		webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript脚本
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Links are loaded inside this WebView instead of leaving it. inflateData may replace this
		// client once the item's label is known.
		webview.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;// 拦截外链接，不跳转到手机系统浏览器
			}
		});
		// Images load automatically from KitKat upward and are not loaded automatically on older
		// releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		setDynamicBox(contentLayout);
		getData();
	}

	/**
	 * Mirrors knowledge into the button. The button is selected only when is_store equals "true",
	 * and it is visible only while a detail is loaded.
	 */
	private void changeBtn() {
		if (knowledge != null) {
			if ("true".equals(knowledge.getIs_store())) {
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

	@Override
	protected void getData() {
		if (box != null) {
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		params.put("knowledge_id", knowledge_id);
		// Flag 0 is returned to the callback. Only requestSuccess is overridden here, so knowledge
		// and the button keep their values when the request fails.
		loadForPost(0, CommonRequestConfig.KNOWLEDGEDETAIL, params, Knowledge.class,
				new RequestCallBack<Knowledge>() {
					@Override
					public void requestSuccess(int flag, Knowledge json) {
						inflateData(json);
					}
				});
	}

	/**
	 * Stores the detail and refreshes the button first, so the button shows even when the page is
	 * empty. html_title is appended to BASE_URL; a null or empty value shows the empty layout.
	 * When doc_label_id is not "FILE_TYPE2", the client is swapped for one that returns true for
	 * every link, so taps inside the page go nowhere. FILE_TYPE2 items keep the onCreate client,
	 * which follows links in place.
	 */
	private void inflateData(Knowledge json) {
		knowledge = json;
		changeBtn();
		if (json != null) {
			String content = json.getHtml_title();
			if (TextUtils.isEmpty(content)) {
				box.showEmptyLayout();
			} else {
				box.hideAll();
				webview.setVisibility(View.VISIBLE);
				if (!"FILE_TYPE2".equals(json.getDoc_label_id())) {
					webview.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							return true;
						}
					});
				}
				webview.loadUrl(CommonRequestConfig.BASE_URL + content);
			}
		} else {
			box.showEmptyLayout();
		}
	}

	/**
	 * Sends target_id and store_type through CollectUtils.unCollect while a progress dialog is
	 * shown; both callbacks dismiss it. Codes 0 and 70471 both set is_store to "false" and
	 * unselect the button. Any other code, a parse exception or a network error only shows the
	 * failure toast and leaves the state unchanged.
	 */
	protected void unCollect() {
		if (knowledge != null) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("target_id", knowledge.getDoc_ss_id());
			params.put("store_type", knowledge.getStore_type());
			CollectUtils.unCollect(this, params, new RequestListener() {
				@Override
				public void requestSuccess(String json) {
					dismissProgressDialog();
					try {
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(json,
								BaseEntity.class);
						int code = entity.getCode();
						if (code == 0) {
							UIUtils.showToast(ZNDetailActivity.this,
									R.string.uncollect_success);
							knowledge.setIs_store("false");
							changeBtn();
						} else if (code == 70471) {
							UIUtils.showToast(ZNDetailActivity.this, "已经取消收藏");
							knowledge.setIs_store("false");
							changeBtn();
						} else {
							UIUtils.showToast(ZNDetailActivity.this,
									R.string.uncollect_failure);
						}
					} catch (Exception e) {
						e.printStackTrace();
						UIUtils.showToast(ZNDetailActivity.this,
								R.string.uncollect_failure);
					}
				}

				@Override
				public void requestError(VolleyError e) {
					dismissProgressDialog();
					UIUtils.showToast(ZNDetailActivity.this,
							R.string.uncollect_failure);
				}
			});
		}
	}

	/**
	 * Counterpart of unCollect. Codes 0 and 70472 set is_store to "true" and select the button;
	 * every other outcome shows the collect failure toast and changes nothing.
	 */
	protected void collect() {
		if (knowledge != null) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("target_id", knowledge.getDoc_ss_id());
			params.put("store_type", knowledge.getStore_type());
			CollectUtils.collect(this, params, new RequestListener() {

				@Override
				public void requestSuccess(
						String json) {
					dismissProgressDialog();
					try {
						Gson gson = new Gson();
						BaseEntity entity = gson.fromJson(json,
								BaseEntity.class);
						int code = entity.getCode();
						if (code == 0) {
							UIUtils.showToast(ZNDetailActivity.this,
									R.string.collect_success);
							knowledge.setIs_store("true");
							changeBtn();
						} else if (code == 70472) {
							UIUtils.showToast(ZNDetailActivity.this, "已经收藏");
							knowledge.setIs_store("true");
							changeBtn();
						} else {
							UIUtils.showToast(ZNDetailActivity.this,
									R.string.collect_failure);
						}
					} catch (Exception e) {
						e.printStackTrace();
						UIUtils.showToast(ZNDetailActivity.this,
								R.string.collect_failure);
					}
				}

				@Override
				public void requestError(
						VolleyError e) {
					dismissProgressDialog();
					UIUtils.showToast(ZNDetailActivity.this,
							R.string.collect_failure);
				}
			});
		}
	}

	/**
	 * Either request code drops the cached item, hides the button and reloads the detail, so the
	 * stored flag comes fresh from the server. Neither case calls collect or unCollect, and other
	 * codes are ignored.
	 */
	@Override
	public void loginCallBack(int requestCode, Intent data) {
		switch (requestCode) {
		case CommonRequestConfig.REQUEST_COLLECT:
			// 收藏
			knowledge = null;
			changeBtn();
			getData();
			break;
		case CommonRequestConfig.REQUEST_UNCOLLECT:
			// 取消收藏
			knowledge = null;
			changeBtn();
			getData();
			break;
		default:
			break;
		}
	}
	
    /**
     * Back first steps through the WebView's history and closes the screen only when there is no
     * page to go back to.
     */
    @Override
    public void onBackPressed() {
        //处理当前web页面的回退功能
        if(webview != null && webview.canGoBack()) {
        	webview.goBack();
        } else {
        	super.onBackPressed();
        }
    }
	
	@Override
	public void finish() {
		// RESULT_OK with the original intent is set only when opened from favourites, a detail is
		// loaded and the button ends unselected.
		if(isFavPage){
			if(knowledge!=null&&btnRight!=null&&!btnRight.isSelected()){
				setResult(RESULT_OK,this.getIntent());
			}
		}
		super.finish();
	}
}
