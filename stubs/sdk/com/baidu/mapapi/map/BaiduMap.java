// Stand-in for the Baidu map SDK (BaiduMap): keeps the overlays, info window, status and location
// data it is given, and calls the listeners set on it when a tap or a status change happens.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	MyLocationData myLocationData;
	boolean myLocationEnabled;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private float maxZoom = 21;
	private float minZoom = 3;
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	void remove(Overlay overlay) {
		overlay.map = null;
		overlays.remove(overlay);
		changed();
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		changed();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.applyTo(status, view);
		status = new MapStatus(next.target, Math.max(minZoom, Math.min(maxZoom, next.zoom)));
		changed();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/**
	 * Applies the update at once through setMapStatus and fires all three status callbacks at
	 * once. In the Baidu SDK the change is animated instead.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		changed();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/** A tap at view coordinates: the topmost marker under it is clicked, else the map. */
	void tap(float x, float y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker && view.hits((Marker) overlays.get(i), x, y)) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick((Marker) overlays.get(i));
				}
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(view.fromScreen(x, y));
		}
	}

	void changed() {
		view.invalidate();
		view.requestLayout();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
