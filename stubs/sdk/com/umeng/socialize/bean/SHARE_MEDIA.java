// Stand-in for the Umeng share SDK (SHARE_MEDIA: the platforms the app offers).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, TENCENT
}
