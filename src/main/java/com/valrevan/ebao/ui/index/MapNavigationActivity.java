/*
 * Shows the entries passed in through the intent as clickable markers on a Baidu map and plans a
 * route from the device's position to a tapped marker. Once fine-location permission is granted,
 * initMapRela creates the location client, draws the markers and centers the map on the first
 * entry, while a single location fix arrives asynchronously in mLatitude and mLongitude. Tapping a
 * marker opens a MapFindRoadPop with that entry and its distance. The popup's button calls
 * setNodePath, which chains driving and walking searches through the shared mSearch and draws one
 * route overlay.
 */
package com.valrevan.ebao.ui.index;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.PointEntity;
import com.valrevan.ebao.overlayutil.DrivingRouteOverlay;
import com.valrevan.ebao.overlayutil.WalkingRouteOverlay;
import com.valrevan.ebao.view.MapFindRoadPop;

import java.util.ArrayList;
import java.util.List;

public class MapNavigationActivity extends BaseActivity {

	private TextureMapView mMapView;

	/**
	 * Replaced in onCreate by the intent's "list" extra. setCenter reads index 0, so the list
	 * needs at least one entry.
	 */
	private List<PointEntity.HandleListBean> orgs = new ArrayList<PointEntity.HandleListBean>();
	private float mZoomLevel = 14;
	private BaiduMap mBaiduMap;
	private boolean isFirstLoc = true;
	private LocationClient mLocClient;
	private BDLocation mCurrentLocation;
	/**
	 * Written by the location listener. Until the first fix arrives, both coordinates stay 0.0,
	 * and getDistance and setNodePath would then measure and route from 0,0.
	 */
	private double mLatitude;
	private double mLongitude;
	private Marker mMarker;
	private double distance;
	private MapFindRoadPop mapFindRoadPop;
	/**
	 * A single search object serves every route request, and setNodePath installs a new result
	 * listener on it each time it runs.
	 */
	RoutePlanSearch mSearch = null;
	/** Set when the walking route took too long, so the next driving route is drawn. */
	private boolean walkTooLong;
	/**
	 * The last entry taken from a tapped marker's bundle. It is kept between taps, so a marker
	 * without a bundle reuses the entry from the previous tap.
	 */
	PointEntity.HandleListBean infoUtil;//自定义标记实体
	private ImageButton leftBtn;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_map_navigation);
		mMapView = (TextureMapView) findViewById(R.id.mSecurityMap);
		mSearch = RoutePlanSearch.newInstance();
		leftBtn=(ImageButton)findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText("地图");
		// This cast is unchecked, so the extra must be a serialized list of HandleListBean.
		orgs = (List<PointEntity.HandleListBean>) getIntent().getSerializableExtra("list");
		// The map is set up only after the permission is granted. On denial none of the map,
		// location or marker code runs.
		checkAndRequstPermision("android.permission.ACCESS_FINE_LOCATION", new onPermissionCallbackListener() {
			@Override
			public void onGranted() {
				initMapRela();
			}

			@Override
			public void onDenied() {

			}
		});
	}

	/**
	 * The location client must exist before getCurrentLocation configures it. addOverlay leaves
	 * the map on the last marker, and setCenter then animates it to the first entry.
	 */
	private void initMapRela() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mMapView.showZoomControls(false);
		getCurrentLocation();
		addOverlay();
		setCenter();
	}

	private void setCenter() {
		// Double.parseDouble throws on an empty or non-numeric string. A first entry with an empty
		// latitude, placed at 0,0 by addOverlay, leaves the map on the last marker.
		if ("".equals(orgs.get(0).getLatitude())) {
			return;
		}
		LatLng latlng = new LatLng(
				Double.parseDouble(orgs.get(0).getLatitude()), Double.parseDouble(orgs
						.get(0).getLongitude()));
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(latlng).zoom(mZoomLevel);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Asks for bd09ll coordinates every 1000 ms with GPS on. start() returns at once, and fixes
	 * arrive later on the listener.
	 */
	private void getCurrentLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null && mMapView != null) {
					mCurrentLocation = location;
					MyLocationData locData;
					locData = new MyLocationData.Builder()
							.accuracy(location.getRadius()).direction(100)
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					LayoutInflater.from(MapNavigationActivity.this).inflate(
							R.layout.map_point, null);
					// Moves the map's my-location dot. The accuracy circle uses the fix radius,
					// and the direction is fixed at 100.
					mBaiduMap.setMyLocationData(locData);
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					if (isFirstLoc) {
					}
					// Stopping after the first non-null fix means mLatitude and mLongitude keep
					// that one reading while the screen stays open.
					mLocClient.stop();
				}
			}
		});
		mLocClient.start();
	}

	/**
	 * Clears the map and adds one draggable marker per entry. An empty latitude places the marker
	 * at 0,0. Otherwise both strings are parsed as doubles, so a non-numeric value throws.
	 */
	private void addOverlay() {
		// 清空地图
		mBaiduMap.clear();
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.map_btn3);
		OverlayOptions option;

		LatLng ll = null;
		for (PointEntity.HandleListBean info : orgs) {
			// 位置
			if ("".equals(info.getLatitude())) {
				ll = new LatLng(0, 0);
			} else {
				ll = new LatLng(Double.parseDouble(info.getLatitude()),
						Double.parseDouble(info.getLongitude()));
			}
			// 图标
			option = new MarkerOptions().position(ll).icon(bitmap).zIndex(9)
					.draggable(true);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) (mBaiduMap.addOverlay(option));
			// The entry travels with its marker so the click handler can read it back under the
			// key "info".
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			marker.setExtraInfo(bundle);
		}
		// After the loop, ll holds the last entry's position, so the map jumps there without
		// animation.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(msu);
		addClick();
	}


	/**
	 * Each tap measures from the current fix to the marker and returns true, which consumes the
	 * click.
	 */
	private void addClick() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				mMarker = marker;
				String d = getDistance(
						new LatLng(mLatitude, mLongitude), marker.getPosition());
				Bundle bundle = marker.getExtraInfo();
				if (bundle == null) {
					if (infoUtil != null) {
					} else {
						return true;
					}
				} else {
					infoUtil = (PointEntity.HandleListBean) bundle.getSerializable("info");
				}
				final double endLatitude = marker.getPosition().latitude;
				final double endLongtitude = marker.getPosition().longitude;
				// The first tap creates and shows the popup. Later taps dismiss it and build a new
				// one with the latest entry and distance, so the button always routes to the
				// marker tapped last.
				if (mapFindRoadPop == null) {
					mapFindRoadPop = new MapFindRoadPop(MapNavigationActivity.this,
							infoUtil, d, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setNodePath(endLatitude, endLongtitude);
							mapFindRoadPop.setGoGone();
						}
					});
					mapFindRoadPop.showAtLocation((View) findViewById(R.id.root),
							Gravity.BOTTOM, 0, 0);
				} else {
					if (infoUtil != null) {
						mapFindRoadPop.dismiss();
						mapFindRoadPop = new MapFindRoadPop(MapNavigationActivity.this,
								infoUtil, d, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setNodePath(endLatitude, endLongtitude);
								mapFindRoadPop.setGoGone();
							}
						});
						mapFindRoadPop.showAtLocation((View) findViewById(R.id.root),
								Gravity.BOTTOM, 0, 0);
					} else {
						return true;
					}
				}
				return true;
			}
		});
	}

	

	/**
	 * Uses the spherical law of cosines on a 6371 km sphere. For example, d = 0.4567 km returns
	 * "456m" because the value is truncated, and d = 12.3456 km returns "12.35km". String.format
	 * follows the default locale, so the decimal separator can be a comma.
	 */
	public String getDistance(LatLng start, LatLng end) {
		double lat1 = (Math.PI / 180) * start.latitude;
		double lat2 = (Math.PI / 180) * end.latitude;

		double lon1 = (Math.PI / 180) * start.longitude;
		double lon2 = (Math.PI / 180) * end.longitude;

		// 地球半径
		double R = 6371;

		// 两点间距离 km，如果想要米的话，结果*1000就可以了
		double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.cos(lon2 - lon1))
				* R;
		if (d < 1) {
			return (int) (d * 1000) + "m";
		} else {
			return String.format("%.2f", d) + "km";
		}
	}
	/*
	 * 清除所有Overlay
	 */
	private void clearBaiduMapOverLay() {
		mBaiduMap.clear();
	}
	/**
	 * Removes any earlier route so only one is on the map. Resetting walkTooLong makes the new
	 * request start again with the driving-first rule.
	 */
	private void setNodePath(double endLatitude, double endLongtitude) {
		if (walkOverlay != null) {
			walkOverlay.removeFromMap();
		}
		if (driveOverlay != null) {
			driveOverlay.removeFromMap();
		}
		walkTooLong = false;
		final PlanNode stNode = PlanNode.withLocation(new LatLng(mLatitude, mLongitude));
		final PlanNode enNode = PlanNode.withLocation(new LatLng(endLatitude,
				endLongtitude));
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		option.from(stNode);
		option.to(enNode);
		// A driving route is requested first. A driving result under 1000 m triggers a walking
		// search instead. A walking result whose first line lasts over 1000 triggers a driving
		// search again, whose route is then drawn whatever its length.
		mSearch.drivingSearch(option);
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(
					WalkingRouteResult walkingRouteResult) {
				// When no route lines come back, nothing is drawn and no message is shown.
				if (walkingRouteResult.getRouteLines() != null) {
					if (walkingRouteResult.getRouteLines()
							.get(0).getDuration() > 1000) {
						DrivingRoutePlanOption option = new DrivingRoutePlanOption();
						option.from(stNode);
						option.to(enNode);
						// This is set before the driving search starts so that its result is drawn
						// and does not trigger another walking search.
						walkTooLong = true;
						mSearch.drivingSearch(option);
					} else {
						walkOverlay = new MyWalkingRouteOverlay(mBaiduMap);
						walkOverlay
								.setData(walkingRouteResult
										.getRouteLines().get(0));
						walkOverlay.addToMap();
						walkOverlay.zoomToSpan();
					}
				}
			}

			@Override
			public void onGetTransitRouteResult(
					TransitRouteResult transitRouteResult) {
			}

			@Override
			public void onGetDrivingRouteResult(
					DrivingRouteResult drivingRouteResult) {
				// A null route list shows a route-failed toast and draws nothing.
				if (drivingRouteResult.getRouteLines() == null) {
					Toast.makeText(MapNavigationActivity.this, "算路失败",
							Toast.LENGTH_SHORT).show();
				} else {
					// Example: a driving route of 800 m with walkTooLong false starts a walking
					// search. If that walk's duration is 1200, walkTooLong becomes true, and the
					// repeated driving search's 800 m route is drawn. A first driving result of
					// 1500 m is drawn directly.
					if (!walkTooLong && drivingRouteResult.getRouteLines()
							.get(0).getDistance() < 1000) {
						WalkingRoutePlanOption option = new WalkingRoutePlanOption();
						option.from(stNode);
						option.to(enNode);
						mSearch.walkingSearch(option);
					} else {
						driveOverlay = new MyDrivingRouteOverlay(mBaiduMap);
						driveOverlay
								.setData(drivingRouteResult
										.getRouteLines().get(0));
						driveOverlay.addToMap();
						driveOverlay.zoomToSpan();
					}
				}
			}
		});
	}

	/**
	 * A walking route overlay whose start and end points use the app's own start and end icons.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_qidian);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_zhongdian);
		}

	}

	/**
	 * A driving route overlay that uses the same start and end icons as the walking one.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_qidian);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_zhongdian);
		}
	}

	/**
	 * Holds the route drawn last, of either kind, so that setNodePath can remove it before drawing
	 * a new one.
	 */
	WalkingRouteOverlay walkOverlay;
	DrivingRouteOverlay driveOverlay;
}
