/*
 * Route overlay that takes a driving route line as its data; the start and terminal icons are
 * still left to a subclass.
 */
package com.valrevan.ebao.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public abstract class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * Must be called before addToMap or zoomToSpan, since both read routeLine.
	 */
	public void setData(DrivingRouteLine line) {
		routeLine = line;
	}
}
