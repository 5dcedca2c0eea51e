// Stand-in for the Baidu route search SDK (WalkingRouteLine: a straight line walked at 5 km/h).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

	WalkingRouteLine(LatLng from, LatLng to) {
		super(from, to, 5 / 3.6);
	}
}
