// Stand-in for the Umeng share SDK (UMImage: the image of a share, a bitmap or a drawable id; the
// stand-in share sends nothing, so it keeps neither).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, int resId) {
	}
}
