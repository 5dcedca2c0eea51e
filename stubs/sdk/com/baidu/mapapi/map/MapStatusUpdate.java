// Stand-in for the Baidu map SDK (MapStatusUpdate: a new centre and/or zoom, or bounds to fit).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	MapStatus applyTo(MapStatus old, MapView view) {
		if (bounds != null) {
			return new MapStatus(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
					(bounds.northeast.longitude + bounds.southwest.longitude) / 2), view.zoomToFit(bounds));
		}
		return new MapStatus(target != null ? target : old.target, Float.isNaN(zoom) ? old.zoom : zoom);
	}
}
