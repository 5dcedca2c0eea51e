/*
 * Shows one news article in a WebView, taking news_id, url and title from the "bundle" extra of
 * the launching intent. When url is given it is loaded directly; otherwise getData posts news_id
 * to the news-detail endpoint and inflateData loads the returned relative page path under
 * BASE_URL. In both paths every link click inside the page is intercepted, so the WebView never
 * navigates away, and below KitKat images stay off until the first page finishes.
 */
package com.valrevan.ebao.ui.news;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevan.app.vo.knowledge.News;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

/**
 * 新闻详细信息
 */
public class NewsDetailActivity extends BaseActivity {
	private WebView webview;
	private String newsId;
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_detail);
		// A missing bundle leaves all three fields null, which shows the default title and falls
		// through to getData.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			newsId = bundle.getString("news_id");
			url = bundle.getString("url");
			title = bundle.getString("title");

		}

		if (TextUtils.isEmpty(title)) {
			tvTitle.setText( R.string.news_title);
		} else {
			tvTitle.setText(title);
		}

		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();

		// 整个网页
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Before KitKat images are held back so text renders first; each onPageFinished handler
		// turns them back on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		// Called before getData, which reads box to show the loading layout.
		setDynamicBox(contentLayout);
		if (TextUtils.isEmpty(url)) {
			getData();
		} else {
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) //拦截网页里面的链接跳转，不加载新页面
				{
					// Returning true consumes every link click, so the page stays on the article.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (!webview.getSettings().getLoadsImagesAutomatically()) {
						webview.getSettings().setLoadsImagesAutomatically(true);
					}
					if (box != null) {
						box.hideAll();
					}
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
		params.put("news_id", newsId);
		// Flag 0 tags this request; the parsed News goes to inflateData on success.
		loadForPost(0, CommonRequestConfig.NEWSDETAIL, params, News.class,
				new RequestCallBack<News>() {

					@Override
					public void requestSuccess(int flag, News json) {
						inflateData(json);
					}

				});
	}

	private void inflateData(News json) {
		if (json != null) {
			// Html_title holds a path relative to BASE_URL; for example "a/1.html" loads BASE_URL
			// + "a/1.html".
			String content = json.getHtml_title();
			if (TextUtils.isEmpty(content)) {
				box.showEmptyLayout();
			} else {
				if (box != null) {
					box.hideAll();
				}
				webview.setVisibility(View.VISIBLE);
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) //拦截网页里面的链接跳转，不加载新页面
					{
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						if (!webview.getSettings().getLoadsImagesAutomatically()) {
							webview.getSettings().setLoadsImagesAutomatically(true);
						}
					}

				});
				webview.loadUrl(CommonRequestConfig.BASE_URL + content);
			}
		} else {
			box.showEmptyLayout();
		}
	}
}
