// Stand-in for the Baidu map SDK (BitmapDescriptor: a marker icon, kept as its drawable id).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
	}
}
