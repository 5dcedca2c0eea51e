/*
 * Shows one question's detail page in a zoomable, JavaScript-enabled WebView. If the caller
 * supplies a "url", that page loads directly and the loading box hides when the page finishes.
 * Otherwise the question is fetched by its "id" and the WebView loads BASE_URL plus the returned
 * html_title path, with the empty layout shown when that path is missing.
 */
package com.valrevan.ebao.ui.knowledge;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevan.app.vo.knowledge.Question;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

public class QuestionDetailActivity extends BaseActivity {

	private WebView webview;
	private String id;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		tvTitle.setText(R.string.question_detail);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			id = bundle.getString("id");
			url = bundle.getString("url");
		}
		webview = (WebView) this.findViewById(R.id.webview);

		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// From KitKat on, images load with the page. On older versions images start disabled, and
		// onPageFinished turns them on once the page text has loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		setDynamicBox(this.contentLayout);
		// The direct-url branch never sends a request; getData runs only when no url was passed.
		if (TextUtils.isEmpty(url))
			getData();
		else {
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {

					if (!webview.getSettings().getLoadsImagesAutomatically()) {
						webview.getSettings().setLoadsImagesAutomatically(true);
					}
					if (box != null)
						box.hideAll();
				}
			});
			webview.loadUrl(url);
		}
	}

	@Override
	protected void getData() {
		if (box != null) {
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		// The id comes from the caller's bundle and is sent as question_id; it stays null when no
		// bundle was given.
		params.put("question_id", id);
		this.loadForPost(0,
				CommonRequestConfig.QUESTIONDETAIL, params, Question.class,
				new RequestCallBack<Question>() {

					@Override
					public void requestSuccess(int flag, Question json) {
						inflateData(json);
					}

				});
	}

	private void inflateData(Question json) {
		if (json != null) {
			String content = json.getHtml_title();
			// html_title is used as a path relative to BASE_URL, so an empty value leaves nothing
			// to load and the empty layout is shown instead.
			if (TextUtils.isEmpty(content)) {
				box.showEmptyLayout();
			} else {
				if (box != null)
					box.hideAll();
				webview.setVisibility(View.VISIBLE);
				webview.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						if (!webview.getSettings().getLoadsImagesAutomatically()) {
							webview.getSettings().setLoadsImagesAutomatically(true);
						}
					}
				});
				// The WebView becomes visible only here, once there is a page to load.
				webview.loadUrl(CommonRequestConfig.BASE_URL + content);
			}
		} else {
			box.showEmptyLayout();
		}
	}
}
