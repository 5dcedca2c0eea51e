/*
 * Loads one knowledge item and shows its page in a WebView, looking it up by keyword when one is
 * given and by id otherwise. onCreate reads the bundle, sets up the WebView and calls getData. The
 * reply goes to inflateData, which loads BASE_URL plus html_title or shows the empty layout.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

/**
 * 知识明细页面，按编号或关键词加载
 */
public class ZsJsDetailActivity extends BaseActivity {
	private WebView webview;
	private String title;
	private String knowledge_id;
	/**
	 * Read from the "key" entry. When it is non-empty, it replaces knowledge_id in the request.
	 */
	private String nounword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zsjs_detail);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			title = bundle.getString("title", "明细页面");
			knowledge_id = bundle.getString("id");
			nounword = bundle.getString("key");
		}
		tvTitle.setText(title);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
		webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript脚本
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The client returns true for every link, so tapping inside the page never moves away from
		// the loaded item.
		webview.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;// 拦截外链接，不跳转到手机系统浏览器
			}
		});
		setDynamicBox(contentLayout);
		getData();
	}

	@Override
	protected void getData() {
		if (box != null) {
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		// Only one of the two keys is sent. For example, key "x" sends nounword=x with no
		// knowledge_id, while an empty or missing key sends knowledge_id alone.
		if(TextUtils.isEmpty(nounword)){
			params.put("knowledge_id", knowledge_id);
		}else{
			params.put("nounword", nounword);
		}
		loadForPost(0, CommonRequestConfig.KNOWLEDGEDETAIL, params, Knowledge.class,
				new RequestCallBack<Knowledge>() {
					@Override
					public void requestSuccess(int flag, Knowledge json) {
						inflateData(json);
					}
				});
	}

	private void inflateData(Knowledge json) {
		// A null detail and an empty html_title both end on the empty layout.
		if (json != null) {
			String content = json.getHtml_title();
			if (TextUtils.isEmpty(content)) {
				box.showEmptyLayout();
			} else {
				box.hideAll();
				webview.setVisibility(View.VISIBLE);
				webview.loadUrl(CommonRequestConfig.BASE_URL + content);
			}
		} else {
			box.showEmptyLayout();
		}
	}
}
