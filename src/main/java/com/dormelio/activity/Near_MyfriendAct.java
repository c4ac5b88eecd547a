/*
 * Locates the device once and searches driving routes from there to a target point given by the
 * "latitude" and "longitude" extras. Because this class is the map's location source, the map
 * calls activate, which starts location updates. The first fix recenters the camera and starts an
 * asynchronous drive search, and onDriveRouteSearched stores the result and opens a dialog listing
 * its paths. Picking a path, by row click or through routeHandler, clears the map and draws that
 * path. deactivate, also called from onPause, stops updates and drops the manager.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.ToastUtil;

import com.adapter.RouteAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.maps.overlay.RouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.common.Common;
import com.common.MyApp;
import com.manager.PvMgr;
import com.dormelio.R;

public class Near_MyfriendAct extends Activity implements LocationSource,
		AMapLocationListener, Runnable, OnRouteSearchListener{
	
	private AMap aMap;
	private MapView mapView;// 地图控件
	
	private RouteOverlay ol;
	private Button drivingButton, walkButton, transitButton, btnroutelist;
	private RouteSearch routeSearch;
	
	private PoiOverlay onepoiOverlay;
	private Dialog dhresultdialog;
	private Dialog routesortdialog;
	private View dialoaglayout;
	private LatLonPoint lp;
	private DriveRouteResult driveRouteResult;

	/**
	 * Listener handed over by the map in activate. Passing a fix to it updates the location layer,
	 * and onLocationChanged ignores fixes while it is null.
	 */
	private OnLocationChangedListener mListener;

	private MapView mMapView;
	private LocationManagerProxy mAMapLocationManager;


	private ProgressDialog mProgressDialog = null;// 搜索时进度条
	private LocationManagerProxy locationManager = null;
	private GeoPoint startPoint = null;
	private ProgressDialog progDialog = null;
	/**
	 * Both this and getLat are overwritten in onCreate from the intent extras before any use.
	 */
	private Double geoLng = 39.90923;
	private Double getLat =116.397428;
	private LatLonPoint endPoint = null;
	private LocationManagerProxy aMapLocManager = null;
	private Handler handlers = new Handler();
	/**
	 * Cleared after the first fix so later updates neither move the camera nor repeat the route
	 * search. Nothing in this class sets it back to true.
	 */
	private boolean first = true;// 定位
	private GeoPoint point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_near_myfriend);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏软键盘
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("去找他");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Near_MyfriendAct.this.finish();
			}
		});
		PvMgr pvMgr = new PvMgr(this);
		pvMgr.logPv(90);   //go to his position
		btnroutelist = (Button) findViewById(R.id.btn_routelist);
		// Missing extras default to 0, so endPoint would then be (0, 0).
		getLat = getIntent().getDoubleExtra("latitude", 0);
		geoLng = getIntent().getDoubleExtra("longitude", 0);
		endPoint = new LatLonPoint(getLat,geoLng) ;
			
				
		mapView = (MapView) findViewById(R.id.mapView);
		// The map view must receive the saved state before initMap calls getMap. The lifecycle
		// methods below forward resume, pause, destroy and save-state calls to it in the same way.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while paused; deactivate also nulls the manager so a later
		// activate creates a new one.
		deactivate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Removes this listener and destroys the manager only if one exists, then clears the
		// reference in every case.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 初始化
	 */
	private void initMap() {
		// The search listener is registered before the map is set up, so it is in place before any
		// fix leads to searchRouteResult.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this activity as location source makes the map call activate and deactivate
		// on it.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

	}
	/**
	 * 开始进行路线搜索
	 * 
	 * @param startPoint
	 * @param endPoint
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The loading indicator shown here is closed by Common.cancelLoading in
		// onDriveRouteSearched or onBusRouteSearched.
		Common.Loading(this, "正在搜索");
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		// The nulls and the empty string add no pass-by points, no avoided polygons and no avoided
		// road.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, 1, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * 线路列表dialog
	 */
	public void showroutelist() {
		// Reads driveRouteResult, so it is only reached after a search has returned at least one
		// path: from onDriveRouteSearched or from the route button that routeHandler reveals.
		dialoaglayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_routelist_saler, null);
		dhresultdialog = new Dialog(this, R.style.Transparent);
		dhresultdialog.setContentView(dialoaglayout);

		TextView tvTitle = (TextView) dialoaglayout.findViewById(R.id.tv_title);
		tvTitle.setText("路线列表");
		ImageButton btnback = (ImageButton) dialoaglayout
				.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dhresultdialog.dismiss();
			}
		});
		ListView lv = (ListView) dialoaglayout.findViewById(R.id.pointList);
		// The adapter gets routeHandler, so a choice made inside a row arrives there as a message
		// carrying "position".
		RouteAdapter routeAdapter = new RouteAdapter(Near_MyfriendAct.this,
				R.layout.item_route, driveRouteResult.getPaths(), lv,
				routeHandler);
		lv.setAdapter(routeAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
					long arg3) {
				dhresultdialog.dismiss();
				DrivePath drivePath = driveRouteResult.getPaths().get(positon);
				// Clearing the map removes the previously drawn route before the chosen path is
				// added. zoomToSpan then fits the camera to that path.
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						Near_MyfriendAct.this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			}
		});
		dhresultdialog.show();
	}
	
	/**
	 * Draws the path whose index arrives in the "position" data, as the row click does. It also
	 * shows the route list button so the dialog can be reopened later.
	 */
	private Handler routeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			dhresultdialog.dismiss();
			DrivePath drivePath = driveRouteResult.getPaths().get(
					b.getInt("position"));
			aMap.clear();
			DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
					Near_MyfriendAct.this, aMap, drivePath,
					driveRouteResult.getStartPos(),
					driveRouteResult.getTargetPos());
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
			btnroutelist.setVisibility(View.VISIBLE);
			btnroutelist.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showroutelist();
				}
			});
		}
	};
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void run() {

	}

	// 首次定位成功后移动地图并搜索到目标的驾车路线
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are dropped until the map has called activate, and a null fix is skipped.
		if (mListener != null && aLocation != null) {

			if (first) {// 是否第一次定位
				mListener.onLocationChanged(aLocation);

				// Turns the location marker to match the current camera bearing.
				float bearing = aMap.getCameraPosition().bearing;
				aMap.setMyLocationRotateAngle(bearing);

				lp =new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
				first = false;// 已经定位
				LatLng latLng = new LatLng(lp.getLatitude(),lp.getLongitude());
				// Centers the camera on the first fix at zoom level 14.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						latLng, 14));
				// The route search runs once, from this first fix to the target taken from the
				// intent.
				searchRouteResult(lp,endPoint);

			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Going offline only shows a warning; location updates are still requested below.
		if (HttpUtil.isNetworkAvailable(this) == false) {
			// 连接错误提示
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		}
		mListener = listener;
		// The null check keeps repeated activate calls from creating a second manager.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Requests fixes from the "lbs" provider, at most every 2000 ms and after 10 m of
			// movement, delivered to onLocationChanged(AMapLocation).
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}

	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
		// Closes the loading indicator even though only drive searches are started here.
		Common.cancelLoading();
	}

	/**
	 * 驾车结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		Common.cancelLoading();
		// Code 0 with at least one path stores the result and opens the list, and code 0 with no
		// paths shows no_result. 27 and 32 show the network and key error strings, and any other
		// code shows no_result.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				showroutelist();
			} else {
				ToastUtil.show(Near_MyfriendAct.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(Near_MyfriendAct.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(Near_MyfriendAct.this, R.string.error_key);
		} else {
			ToastUtil.show(Near_MyfriendAct.this,
					getString(R.string.no_result));
		}

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}


}
