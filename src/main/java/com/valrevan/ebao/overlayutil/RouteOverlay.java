/*
 * Draws a route on a Baidu map from the line that a subclass's setData stores. addToMap adds a
 * straight polyline between the line's starting and terminal locations, plus one marker at each
 * end. It keeps every overlay it adds so that removeFromMap can delete them. zoomToSpan fits the
 * map view to the two end points. setData must come before addToMap and zoomToSpan.
 */
package com.valrevan.ebao.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one route line on a BaiduMap: the line through its ends, with a start and a terminal
 * marker whose icons the subclass gives.
 */
public abstract class RouteOverlay {
	private final BaiduMap baiduMap;
	/**
	 * Everything addToMap added. Calling addToMap twice stacks a second set, and removeFromMap
	 * then removes both sets.
	 */
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	/**
	 * Package-private so the subclasses in this package can assign it in setData.
	 */
	RouteLine routeLine;

	public RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract BitmapDescriptor getStartMarker();

	public abstract BitmapDescriptor getTerminalMarker();

	public void addToMap() {
		LatLng start = routeLine.getStarting().getLocation();
		LatLng end = routeLine.getTerminal().getLocation();
		// Only the two end locations are joined, so the drawn line is straight whatever the
		// route's shape.
		overlays.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))));
		overlays.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker())));
		overlays.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(getTerminalMarker())));
	}

	public void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		// Emptied after removal, so a repeated removeFromMap does nothing and the next addToMap
		// starts a new set.
		overlays.clear();
	}

	public void zoomToSpan() {
		LatLngBounds bounds = new LatLngBounds.Builder().include(routeLine.getStarting().getLocation())
				.include(routeLine.getTerminal().getLocation()).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}
}
