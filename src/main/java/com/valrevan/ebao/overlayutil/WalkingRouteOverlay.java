/*
 * Route overlay that takes a walking route line as its data; the start and terminal icons are
 * still left to a subclass.
 */
package com.valrevan.ebao.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public abstract class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * Must be called before addToMap or zoomToSpan, since both read routeLine.
	 */
	public void setData(WalkingRouteLine line) {
		routeLine = line;
	}
}
