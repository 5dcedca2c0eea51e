// Stand-in for the Baidu map SDK (Marker).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final LatLng position;
	BitmapDescriptor icon;
	private Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		if (map != null) {
			map.changed();
		}
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
