// Stand-in for the Baidu map SDK (MapView): a plain view that draws its BaiduMap's route lines,
// markers and location on a blank ground (Web Mercator around the map's centre) and turns taps
// into marker or map clicks. Info windows are its child views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * This stub ignores the call. The Baidu SDK's MapView shows or hides its zoom buttons here.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * This stub ignores the call. The Baidu SDK's MapView shows or hides its scale bar here.
	 */
	public void showScaleControl(boolean show) {
	}

	private float density() {
		return getResources().getDisplayMetrics().density;
	}

	private double world() {
		return 256 * density() * Math.pow(2, map.getMapStatus().zoom);
	}

	private static double mercatorX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	PointF toScreen(LatLng point) {
		LatLng centre = map.getMapStatus().target;
		return new PointF(
				(float) ((mercatorX(point.longitude) - mercatorX(centre.longitude)) * world() + getWidth() / 2f),
				(float) ((mercatorY(point.latitude) - mercatorY(centre.latitude)) * world() + getHeight() / 2f));
	}

	LatLng fromScreen(float x, float y) {
		LatLng centre = map.getMapStatus().target;
		double mx = mercatorX(centre.longitude) + (x - getWidth() / 2f) / world();
		double my = mercatorY(centre.latitude) + (y - getHeight() / 2f) / world();
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
	}

	/** Leaves a margin of 32dp on each side, so that the markers at the bounds show whole. */
	float zoomToFit(LatLngBounds bounds) {
		double dx = mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude);
		double dy = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
		float margin = 64 * density();
		return (float) (Math.log(Math.min((getWidth() - margin) / dx, (getHeight() - margin) / dy) / (256 * density())) / Math.log(2));
	}

	/** Markers are drawn as a square of 32dp centred on their position. */
	boolean hits(Marker marker, float x, float y) {
		PointF p = toScreen(marker.position);
		return Math.abs(p.x - x) <= 16 * density() && Math.abs(p.y - y) <= 16 * density();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP counts, as a tap where the finger lifts. Dragging or pinching does not
		// pan or zoom as it does in the Baidu SDK.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		int r = (int) (16 * density());
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Polyline) {
				List<LatLng> points = ((Polyline) overlay).points;
				paint.setColor(0xFF3385FF);
				paint.setStrokeWidth(6 * density());
				for (int i = 1; i < points.size(); i++) {
					PointF a = toScreen(points.get(i - 1));
					PointF b = toScreen(points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			} else {
				Marker marker = (Marker) overlay;
				PointF p = toScreen(marker.position);
				Drawable icon = getContext().getDrawable(marker.icon.resId);
				icon.setBounds((int) p.x - r, (int) p.y - r, (int) p.x + r, (int) p.y + r);
				icon.draw(canvas);
			}
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			PointF p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, r / 2f, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null) {
			PointF p = toScreen(window.position);
			int w = window.view.getMeasuredWidth();
			int h = window.view.getMeasuredHeight();
			int x = (int) p.x - w / 2;
			int y = (int) p.y + window.yOffset - h;
			window.view.layout(x, y, x + w, y + h);
		}
	}
}
