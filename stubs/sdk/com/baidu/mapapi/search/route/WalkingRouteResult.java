// Stand-in for the Baidu route search SDK (WalkingRouteResult: the one straight line found).
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

public class WalkingRouteResult {
	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(WalkingRouteLine line) {
		routeLines = Collections.singletonList(line);
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
