// Stand-in for the Umeng share SDK (UMShareAPI): no platform app is ever started, so there is no
// result to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
