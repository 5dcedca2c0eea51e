/*
 * Shows a Baidu map of organisations near the user, fetched from the server and drawn as tappable
 * markers. onCreate sets up the map and starts a location client. The first usable fix centres the
 * map and calls getData, which replaces every marker with up to 30 results around a point. After
 * that, each finished map move at zoom 12 or above calls getData again for the new centre. The
 * marksers list pairs each marker with its record, and both the marker-tap and map-tap handlers
 * use it to reset icons and show or hide the info window.
 */
package com.valrevan.ebao.ui.map;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.valrevan.app.vo.assistant.Handle;
import com.valrevan.ebao.model.PointEntity;
import com.valrevan.ebao.ui.index.MapNavigationActivity;
import com.valrevan.app.vo.assistant.HandleListInfo;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FindOrgMapActivity extends BaseActivity {
	LinearLayout ll_back;
	RelativeLayout rl_location;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * One MarkerBean per marker currently drawn; getData clears this list together with the map
	 * overlays and refills them in the same loop, so the two stay in step.
	 */
	List<MarkerBean> marksers = new ArrayList<MarkerBean>();
	BitmapDescriptor mCurrentMarker;
	/**
	 * These two descriptors are shared by every marker and swapped to show selection; they are
	 * recycled only in onDestroy.
	 */
	BitmapDescriptor icon_marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_j);
	BitmapDescriptor icon_marker_selected = BitmapDescriptorFactory.fromResource(R.drawable.marker_j_selected);
	private InfoWindow mInfoWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findorg_map);
		initTopbar();
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindOrgMapActivity.this.finish();
			}
		});
		rl_location=(RelativeLayout) findViewById(R.id.rl_location);
		rl_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCenterPosition();
			}
		});
		tvTitle.setText(R.string.find_org);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom is clamped to 9..19, but requests only fire at 12 and above, so zooms 9 to below 12
		// show stale markers.
		mBaiduMap.setMaxAndMinZoomLevel(19, 9);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A one-second scan span asks for repeated fixes, but the listener stops the client after
		// the first location it handles.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		// Zooms in before any fix arrives; setCenterPosition repeats this zoom once the location
		// is known.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);  
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				Handle jingban = null;
				// Every marker is first reset to the plain icon, and then the one equal by
				// reference to the tapped marker is highlighted, so at most one stays selected.
				for(int i=0;i<marksers.size();i++){
					MarkerBean markerBean  = marksers.get(i);
					markerBean.marker.setIcon(icon_marker);
					if(markerBean.marker==marker){
						jingban = markerBean.jingban;
						markerBean.marker.setIcon(icon_marker_selected);
					}
				}
				// jingban stays null if the tapped marker is not in marksers; then no popup is
				// shown, but the tap is still consumed.
				if (jingban!=null) {
					View mapView = LayoutInflater.from(FindOrgMapActivity.this).inflate(R.layout.view_map_pop, null);
					
					TextView tv_name = (TextView) mapView.findViewById(R.id.tv_name);
					TextView tv_address = (TextView) mapView.findViewById(R.id.tv_address);
					TextView tv_phone = (TextView) mapView.findViewById(R.id.tv_phone);
					TextView tv_daozhe = (TextView) mapView.findViewById(R.id.tv_daozhe);
					// A final copy is needed so the anonymous click listener below can capture the
					// record.
					final Handle target = jingban;
					tv_daozhe.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<PointEntity.HandleListBean> list = new ArrayList<PointEntity.HandleListBean>();
							// The navigation screen receives a one-element list under the extra
							// "list", built from the tapped record's id, name, address, phone and
							// coordinates.
							list.add(new PointEntity.HandleListBean(target.getHandle_id(), target.getHandle_name(),
									target.getAddress(), target.getPhone1(), target.getLatitude(), target.getLongitude()));
							Intent intent = new Intent(FindOrgMapActivity.this, MapNavigationActivity.class);
							intent.putExtra("list", list);
							startActivity(intent);
						}
					});
					tv_name.setText(jingban.getHandle_name());
					tv_address.setText(jingban.getAddress());
					final String phone1 = jingban.getPhone1();
					// An empty or null number shows placeholder text and leaves the phone view
					// without a click listener, so tapping it does nothing.
					if (!TextUtils.isEmpty(phone1)) {
						tv_phone.setText(jingban.getPhone1());
						tv_phone.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(phone1);
							}
						});
					} else {
						tv_phone.setText("暂无号码");
					}
					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(mapView, ll, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				// Returning true marks the marker tap as handled by this listener.
				return true;
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Tapping empty map closes the popup and returns every marker to the unselected
				// icon.
				mBaiduMap.hideInfoWindow();
				for(int i=0;i<marksers.size();i++){
					MarkerBean markerBean  = marksers.get(i);
					markerBean.marker.setIcon(icon_marker);
				}
			}
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Zoom is read from the map's current status. For example, a move ending at zoom
				// 11.5 sends no request, while one ending at 15 queries around status.target.
				if ((mBaiduMap.getMapStatus().zoom < 12.0f)) {
					return;
				} else {
					LatLng centetLocation = status.target;
					getData(centetLocation);
				}
			}
			/**
			 * 地图状态变化中
			 * 
			 * @param status
			 *            当前地图状态
			 */
			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
	}
	
	@Override
	public void onPause() {
		// MapView needs its host's pause and resume forwarded to it.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is nulled after destruction, so a fix delivered late is ignored by the null
		// check in onReceiveLocation.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		// The shared icons are recycled only after the map that draws them has been destroyed.
		icon_marker.recycle();
		icon_marker_selected.recycle();
	}
	
	/**
	 * isFirstLoc makes the initial centring and first query happen once, and myLatLng stays null
	 * until that first fix.
	 */
	boolean isFirstLoc = true;
	LatLng myLatLng = null;
	/**
	 * Without a fix it only shows a "locating" toast; otherwise it zooms to 18 and then pans to
	 * the stored position.
	 */
	void setCenterPosition(){
		if(myLatLng==null){
			Toast.makeText(this, "正在定位", Toast.LENGTH_SHORT).show();
		}else{
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
			mBaiduMap.animateMapStatus(u);
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(myLatLng);
			mBaiduMap.animateMapStatus(u1);
		}
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// On the first fix, the position is saved for the location button, the map is centred,
			// and markers are loaded there.
			if (isFirstLoc) {
				isFirstLoc = false;
				myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				setCenterPosition();
				getData(myLatLng);
			}
			// The client is stopped after each handled fix, so myLatLng is never updated after the
			// first one.
			mLocClient.stop();
		}
	}
	/**
	 * Links a drawn marker to the server record it stands for, so taps can find the record.
	 */
	class MarkerBean{
		public Marker marker;
		public Handle jingban;
	}
	/**
	 * Posts a query with empty filters, the given centre as strings, and a page of start 0 and
	 * count 30. A null or empty result returns early and keeps the markers already shown.
	 */
	void getData(final LatLng latLng){
		RequestParams params = new RequestParams();
		params.put("handle_name", "");
		params.put("dist_limit", "");
		params.put("district", "");
		params.put("handle_type", "");
		params.put("longitude", latLng.longitude + "");
		params.put("latitude", latLng.latitude + "");
		params.put("start",  "0");
		params.put("count",  "30");
		loadForPost(0, CommonRequestConfig.QUERY_HANDLE, params, HandleListInfo.class, new RequestCallBack<HandleListInfo>() {
		public void requestSuccess(int flag,HandleListInfo info){
		dismissProgressDialog();
		List<Handle> result = info.getHandleList();
		if(result == null || result.size() == 0){
		return;
		}
		// Existing overlays are cleared only once a non-empty result arrives, so the old markers
		// stay visible while a request is in flight.
		mBaiduMap.clear();
		marksers.clear();
		for(int i=0;i<result.size();i++){
			MarkerBean markerBean = new MarkerBean();
			Handle jingban = result.get(i);
			markerBean.jingban=jingban;
			// An empty latitude places the marker at 0,0, as the route screen does, instead of
			// failing to parse.
			LatLng llA = "".equals(jingban.getLatitude()) ? new LatLng(0, 0)
					: new LatLng(Double.parseDouble(jingban.getLatitude()), Double.parseDouble(jingban.getLongitude()));
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(icon_marker)
					.zIndex(9).draggable(true);
			// The overlay returned for MarkerOptions is cast to Marker so it can be stored and
			// have its icon changed later.
			Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
			markerBean.marker=marker;
			marksers.add(markerBean);
		}
		}
		});
		}
	void toast(String toast){
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
	private void call(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}
}
