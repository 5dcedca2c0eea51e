// Stand-in for the Baidu map SDK (UiSettings; the stand-in map draws no compass).
package com.baidu.mapapi.map;

public class UiSettings {

	public void setCompassEnabled(boolean enabled) {
	}
}
