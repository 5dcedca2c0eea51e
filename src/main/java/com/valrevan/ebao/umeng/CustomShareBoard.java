/*
 * Bottom-sheet share dialog that builds one ShareAction for the SHARE_MEDIA whose row is tapped.
 * The caller sets title, text, URL and an optional bitmap through chained setters, then calls
 * show. Tapping a row dismisses the dialog and sends the share, and results go to the listener
 * given at construction. The setters only store values, so they must be called before a row is
 * tapped. The isImage flag fixed in the constructor decides which platforms receive the text and
 * URL.
 */
package com.valrevan.ebao.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrevan.ebao.hangzhou.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class CustomShareBoard extends Dialog implements View.OnClickListener {

	private String url;
	private String title;
	private Bitmap bitmap;
	private Activity mActivity;
	private UMShareListener listener;
	/** 文本内容,图片时有可能为空*/
	private String text;
	/** true:图片分享*/
	private boolean isImage;

	public CustomShareBoard(Activity activity, UMShareListener listener) {
		this(activity, listener, false);
	}

	/**
	 * The layout is inflated and wired here, so all click targets exist before any setter or show
	 * call.
	 */
	public CustomShareBoard(Activity activity, UMShareListener listener, boolean isImage) {
		super(activity, R.style.BaseDialog);

		mActivity = activity;
		this.listener = listener;
		this.isImage = isImage;
		initView(activity);
	}

	public CustomShareBoard setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomShareBoard setText(String text) {
		this.text = text;
		return this;
	}

	public CustomShareBoard setUrl(String url) {
		this.url = url;
		return this;
	}

	public CustomShareBoard setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}

	private void initView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.share_menu, null);

		// All six platform rows and the cancel button share this dialog as their click listener,
		// and onClick tells them apart by view id.
		contentView.findViewById(R.id.share_sina_lay).setOnClickListener(this);
		contentView.findViewById(R.id.share_tencentwb_lay).setOnClickListener(this);
		contentView.findViewById(R.id.share_space_lay).setOnClickListener(this);
		contentView.findViewById(R.id.share_qq_lay).setOnClickListener(this);
		contentView.findViewById(R.id.share_wechat_lay).setOnClickListener(this);
		contentView.findViewById(R.id.share_friends_lay).setOnClickListener(this);

		contentView.findViewById(R.id.button1).setOnClickListener(this);

		setContentView(contentView);
	}

	@Override
	public void show() {
		super.show();

		// Window attributes are reapplied on each show, so the dialog spans the full width, wraps
		// its height and sits at the bottom of the screen.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Ids not listed here are ignored.
		switch (viewId) {
		case R.id.share_sina_lay:// 新浪
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.share_space_lay:// QQ空间
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_qq_lay: // QQ
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.share_wechat_lay:// 微信好友
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_friends_lay:// 微信好友圈
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_tencentwb_lay:// 腾讯微博
			performShare(SHARE_MEDIA.TENCENT);
			break;
		case R.id.button1:// 取消
			dismiss();
			break;
		}
	}

	private void performShare(SHARE_MEDIA platform) {

		// The dialog closes before the share is built, whatever the share's outcome.
		dismiss();

		ShareAction share = new ShareAction(mActivity);
		share.setPlatform(platform).setCallback(listener);

		if (!TextUtils.isEmpty(title)) {
			share.withTitle(title);
		} else {
			// 标题为空时使用空白标题
			share.withTitle("  ");
		}
		// In image mode the text goes only to SHARE_MEDIA.QZONE and SHARE_MEDIA.SINA. In text mode
		// every platform gets it, and SHARE_MEDIA.WEIXIN_CIRCLE also has its title overwritten by
		// the text.
		if(!TextUtils.isEmpty(text)){
			if(isImage){//图片分享
				if (SHARE_MEDIA.QZONE == platform || SHARE_MEDIA.SINA == platform) {//只有QQ空间和微博带文字内容
					share.withText(text);
				}
			}else {//文本分享
				share.withText(text);
				if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {//微信朋友圈用文字内容作标题
					share.withTitle(text);
				}
			}
		}
		// The URL follows the same rule: image mode attaches it only for SHARE_MEDIA.QZONE and
		// SHARE_MEDIA.SINA, while text mode attaches it for every platform.
		if (!TextUtils.isEmpty(url)) {
			if(isImage){//图片分享
				if((SHARE_MEDIA.QZONE == platform || SHARE_MEDIA.SINA == platform)){
					share.withTargetUrl(url);
				}
			}else{//文本分享
				share.withTargetUrl(url);
			}
		}
		// An image is attached to every share, so text-mode shares carry one too.
		if (bitmap != null) {
			UMImage image = new UMImage(mActivity, bitmap);
			share.withMedia(image);
		} else {
			// 没有图片时使用应用图标
			UMImage image = new UMImage(mActivity, com.ralvafen.androidlib.R.drawable.ic_launcher);
			share.withMedia(image);
		}
		share.share();
	}

}
