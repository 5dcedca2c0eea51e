// Stand-in for the Baidu route search SDK (RouteLine): a straight line between two points, its
// distance (metres, haversine) and its duration (seconds) at a given speed.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
	private final RouteNode starting;
	private final RouteNode terminal;
	private final int distance;
	private final int duration;

	protected RouteLine(LatLng from, LatLng to, double metresPerSecond) {
		starting = RouteNode.location(from);
		terminal = RouteNode.location(to);
		double dLat = Math.toRadians(to.latitude - from.latitude);
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
				* Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
		duration = (int) Math.round(distance / metresPerSecond);
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
