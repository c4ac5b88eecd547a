/*
 * Shows a map centred on the device's location and plans a route from there to a destination given
 * in the intent as "latitude" and "longitude" strings. At creation a mode dialog offers driving,
 * transit and walking. Each mode waits for the first location fix with a city, which sets both the
 * start point and the city used for bus queries. Transit and walking run an asynchronous
 * RouteSearch whose callback opens a list dialog of paths; the list adapters get the handler,
 * which draws the chosen path on the map. Driving instead asks AMapNavi for a route and, on
 * success, starts SimpleNaviActivity for GPS guidance.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.StringUtil;

import com.adapter.BusLineAdapter;
import com.adapter.WalkLineAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.RouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.common.MyApp;
import com.entity.Routes;
import com.manager.PvMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class SalerLocationAct extends Activity implements LocationSource, AMapLocationListener,RouteSearch.OnRouteSearchListener,AMapNaviListener {
	/**
	 * Message code that the handler acts on; the handler is passed to the list adapters in
	 * showroutelist.
	 */
	private static final int ROUTE_METHOD = 1;
	private static final int GPSNO = 0;
	private Marker mStartMarker;
	private Marker mGPSMarker;
	private Marker mEndMarker;
	/**
	 * Set by activate and cleared by deactivate. onLocationChanged forwards fixes to the map only
	 * while this is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;


	private RouteOverlay ol;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private BusRouteResult busRouteResult;// 公交模式查询结果
	private WalkRouteResult walkRouteResult;// 步行模式查询结果
	private LatLonPoint endPoint = null;// 终点
	private String province="";

	private ProgressDialog progDialog = null;// 搜索时进度条
	private static final int CALCULATEERROR = 1;
	private static final int CALCULATESUCCESS = 2;
	private Double geoLng = 39.90923;
	private Double getLat = 116.397428;
	private int drivingMode =0;// 驾车默认选中方式
	private Button drivingButton;
	private Button transitButton;
	private Button walkButton;
	private Button btnroutelist;
	/**
	 * calculateDriveRoute replaces both lists with fresh one-element lists on every call, so
	 * points from earlier calculations never pile up.
	 */
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();// 起点，集合类型
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();// 终点，集合类型
	private List<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();

	private Dialog routesortdialog;// 模式切换窗口
	private Dialog dhresultdialog;//当前路径窗口
	private View dialoaglayout;
	private int mNaviMethod;
	private boolean mIsGetGPS = false;
	private boolean mIsStart = false;
	/**
	 * Chooses the query built in searchRouteResult: 1 is bus, 2 is drive and 3 is walk. The mode
	 * buttons set it before each search.
	 */
	private int routeType=1;
	private MapView mMapView;
	private AMap aMap;
	private int busMode = 0;
	private int walkMode = 0;
	private List<Routes> routes = new ArrayList<Routes>();
	private AMapNavi mAMapNavi;
	private AMapNavi mAmapNavi;
	private AMapNaviListener mAmapNaviListener;
	private boolean mIsCalculateRouteSuccess = false;
	/**
	 * Start point for every search and drive calculation. All three mode buttons ignore taps while
	 * it is still null.
	 */
	private LatLonPoint point;
	private boolean first=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_saler_location);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("经销商导航");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SalerLocationAct.this.finish();
			}
		});
		new PvMgr(this).logPv(62);
		mMapView = (MapView) findViewById(R.id.mapView);
		btnroutelist=(Button)findViewById(R.id.btn_routelist);
		// The "longitude" extra goes into getLat and the "latitude" extra into geoLng. LatLonPoint
		// takes latitude first, so endPoint is built from the latitude and longitude extras in
		// that order. A missing or non-numeric extra throws here and onCreate fails.
		getLat = Double.valueOf(getIntent().getStringExtra("longitude"));
		geoLng = Double.valueOf(getIntent().getStringExtra("latitude"));
		endPoint=new LatLonPoint(geoLng, getLat);
		// The mode dialog opens before the map and location are set up. Its buttons stay inert
		// until the first usable fix assigns point.
		showaroudsearch();
		initMap();
		initMapAndNavi(savedInstanceState);
		mMapView.onCreate(savedInstanceState);
	}

	private void initMap() {
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
	}
	private void initMapAndNavi(Bundle savedInstanceState) {

		// This activity becomes the navigation listener, so a drive calculation reports back
		// through onCalculateRouteSuccess or onCalculateRouteFailure.
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Stops location updates and destroys the location manager while paused.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Detaches this activity from the AMapNavi instance so it receives no navigation callbacks
		// after it is destroyed.
		mAMapNavi.removeAMapNaviListener(this);
	}


	private void setUpMap() {
		// Registering this activity as the location source makes the map call activate and
		// deactivate. The follow type keeps the camera on each reported fix.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);

	}
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Every fix with a city (a failed fix has none) moves the location marker. Only the first
		// such fix sets point and province, because first is never reset; they keep that fix for
		// the activity's lifetime, even after onPause stops updates and onResume restarts them.
		if (mListener != null && aLocation != null&&StringUtil.isNotBlank(aLocation.getCity())) {
			mListener.onLocationChanged(aLocation);
			// Turns the my-location marker to the camera's current bearing on each fix.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
			if (first) {
				first=false;
				point=new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
				province=aLocation.getCity();
			}
		}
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
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Only the first activate, or the first one after a deactivate, creates the manager and
		// requests updates. A repeat call only swaps the listener, so updates are never registered
		// twice.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 网络定位，间隔2000毫秒、1米
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000,
					1, this);
		}
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			// The manager is released and the field is nulled below, so the next activate builds a
			// new one.
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();
		// 0 is success. 27 shows the network error string, 32 shows the key error string, and any
		// other code shows the generic error.
		if (rCode == 0) {
			if (routes != null) {
				routes.clear();
			}
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				// For bus results routes is only cleared. The list dialog reads its rows directly
				// from busRouteResult.
				showroutelist("Bus");

			} else {
				Toast.makeText(getApplicationContext(), R.string.no_result,Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), R.string.error_network,Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), R.string.error_key, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.error_other, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (routes != null) {
				routes.clear();
			}
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				// Builds one Routes entry per walking path, joining that path's step instructions
				// with "--->".
				for (int i = 0; i < walkRouteResult.getPaths().size(); i++) {
					String routeline="";
					for (int t= 0; t < walkRouteResult.getPaths().get(i).getSteps().size() ; t++) {
						String nodeTitle=walkRouteResult.getPaths().get(i).getSteps().get(t).getInstruction();
						routeline=routeline+nodeTitle+"--->";
					}
					// This drops the trailing "--->" (4 characters). For example, "A--->B--->"
					// becomes "A--->B". A path with no steps leaves routeline empty.
					routeline=routeline.substring(0, Math.max(0, routeline.length()-4));
					Routes route=new Routes();
					route.setRouteline(routeline);
					routes.add(route);
				}

				showroutelist("Walk");
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_result,Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), R.string.error_network,Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), R.string.error_key, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.error_other, Toast.LENGTH_SHORT).show();
		}
	}
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Handles ROUTE_METHOD by closing both dialogs, drawing the chosen path and exposing a
			// button that reopens the list. The message data must hold "position" and "mark".
			switch (msg.what) {
			case ROUTE_METHOD:

				if (dhresultdialog != null) {
					dhresultdialog.dismiss();
				}
				if (routesortdialog != null) {
					routesortdialog.dismiss();
				}

				Bundle b = msg.getData();
				int pos = b.getInt("position");
				final String mark=b.getString("mark");
				// A message without a "mark" string throws here. "Bus" reads busRouteResult and
				// "Walk" reads walkRouteResult, and pos must be a valid index into that result's
				// paths.
				if (mark.equals("Bus")) {
					BusPath busPath = busRouteResult.getPaths().get(pos);
					// aMap.clear() removes any earlier overlay and markers, so only the selected
					// path stays on the map.
					aMap.clear();
					BusRouteOverlay routeOverlay = new BusRouteOverlay(SalerLocationAct.this,aMap, busPath,
							busRouteResult.getStartPos(),busRouteResult.getTargetPos());
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
				}else if(mark.equals("Walk")){
					WalkPath walkPath = walkRouteResult.getPaths().get(pos);
					aMap.clear();
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							SalerLocationAct.this, aMap, walkPath,
							walkRouteResult.getStartPos(),
							walkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
				}
				// The listener captures this message's mark, so the button reopens the list for
				// the same kind of result until another path is chosen.
				btnroutelist.setVisibility(View.VISIBLE);
				btnroutelist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showroutelist(mark);
					}
				});
				break;
			default:
				break;
			}
		}
	};
	public void showaroudsearch() {

		dialoaglayout = LayoutInflater
				.from(this)
				.inflate(
						R.layout.dialogroutesort,//对话框中的布局
						null);

		routesortdialog = new Dialog(//构建一个Dialog
				SalerLocationAct.this, R.style.MyDialog);
		routesortdialog.setContentView(dialoaglayout);

		drivingButton = (Button) dialoaglayout.findViewById(R.id.imagebtn_roadsearch_tab_driving);
		transitButton = (Button) dialoaglayout.findViewById(R.id.imagebtn_roadsearch_tab_transit);
		walkButton = (Button) dialoaglayout.findViewById(R.id.imagebtn_roadsearch_tab_walk);

		// Driving does not use RouteSearch. It hands the points to AMapNavi, which is why
		// onDriveRouteSearched has no body.
		drivingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (point != null && endPoint != null) {
					routeType=2;
					drivingMode = 1;
					mNaviMethod=ROUTE_METHOD;
					calculateDriveRoute(point,endPoint);
				}
			}
		});

		// Transit searches in the default bus mode (0) with the city taken from the first fix.
		transitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (point != null && endPoint != null) {
					routeType=1;
					busMode=0;
					searchRouteResult(point, endPoint);
				}
			}
		});


		// Walking sets walkMode to 1 before the search.
		walkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (point != null && endPoint != null) {
					routeType=3;
					walkMode=1;
					searchRouteResult(point, endPoint);
				}
			}
		});
		routesortdialog.show();

	}


	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The spinner stays up until one of the search callbacks dismisses it.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (routeType == 1) {// 公交路径规划
			// province is assigned in the same step as point, so when this runs it holds the city
			// of the first fix that had one.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					province, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 3) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// One ProgressDialog is created lazily and reused for every search. Because it is
		// cancelable, the user can close it while the search keeps running, and the callback then
		// dismisses it again.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索中");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	/**
	 * Never receives results from this activity's own calls, because the drive button goes through
	 * AMapNavi rather than calculateDriveRouteAsyn.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

	}
	/**
	 * 计算驾车路线
	 *
	 * @param startPoint
	 *            起点坐标
	 * @param endPoint
	 *            终点坐标
	 */
	private void calculateDriveRoute(LatLonPoint startPoint,LatLonPoint endPoint) {
		mStartPoints = new ArrayList<NaviLatLng>();
		mEndPoints = new ArrayList<NaviLatLng>();
		NaviLatLng StartnaviLatLng = new NaviLatLng(startPoint.getLatitude(),startPoint.getLongitude());
		mStartPoints.add(StartnaviLatLng);

		NaviLatLng EndnaviLatLng = new NaviLatLng(endPoint.getLatitude(),endPoint.getLongitude());
		mEndPoints.add(EndnaviLatLng);

		// A false return means the request was rejected and shows a toast. Otherwise the result
		// arrives later in onCalculateRouteSuccess or onCalculateRouteFailure.
		boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints,
				null, AMapNavi.DrivingDefault);
		if (!isSuccess) {

			Toast.makeText(getApplicationContext(), "路线计算失败,检查参数情况", Toast.LENGTH_SHORT).show();

		}

	}
	//路径列表
	public void showroutelist(String mark) {
		// Each call inflates a new layout and replaces dhresultdialog, so the handler and the back
		// button always dismiss the most recently shown list.
		dialoaglayout = LayoutInflater.from(this).inflate(
						R.layout.dialog_routelist_saler, null);
		dhresultdialog = new Dialog(SalerLocationAct.this,R.style.Transparent);
		dhresultdialog.setContentView(dialoaglayout);
		TextView tvtitle=(TextView)(dialoaglayout).findViewById(R.id.tv_title);
		tvtitle.setText("路线列表");
		ImageButton btnback=(ImageButton)(dialoaglayout).findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dhresultdialog.dismiss();
			}
		});
		ListView lv=(ListView)(dialoaglayout).findViewById(R.id.pointList);
		// The mark selects the adapter and the result it reads. The adapter also receives the
		// handler and the mark, which handleMessage reads back from message data. Any mark other
		// than "Bus" or "Walk" shows an empty list.
		if("Bus".equals(mark)){
			BusLineAdapter routeAdapter=new BusLineAdapter(this,R.layout.item_route, busRouteResult.getPaths(),lv,handler,mark);
			lv.setAdapter(routeAdapter);
		}
		if("Walk".equals(mark)){
			WalkLineAdapter walkLineAdapter=new WalkLineAdapter(this,R.layout.item_route, walkRouteResult.getPaths(),lv,handler,mark);
			lv.setAdapter(walkLineAdapter);
		}
		dhresultdialog.show();
	}
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	@Override
	public void onArriveDestination() {

	}
	@Override
	public void onArrivedWayPoint(int wayID) {

	}
	@Override
	public void onCalculateRouteFailure(int arg0) {
		Toast.makeText(getApplicationContext(), "路径规划出错", Toast.LENGTH_SHORT).show();
		mIsCalculateRouteSuccess = false;
	}

	@Override
	public void onCalculateRouteSuccess() {
		// If there is no path, the method returns without setting the success flag, so navigation
		// does not start.
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();
		if(naviPath ==null){
			return;
		}

		// 开启导航
		mIsCalculateRouteSuccess = true;
		// Passing true together with the flag just set means the guidance activity is launched
		// straight away.
		startGPSNavi(true);
	}
	@Override
	public void onEndEmulatorNavi() {

	}
	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}
	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}
	@Override
	public void onInitNaviFailure() {

	}
	@Override
	public void onInitNaviSuccess() {

	}
	@Override
	public void onLocationChange(AMapNaviLocation arg0) {

	}
	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}
	@Override
	public void onReCalculateRouteForTrafficJam() {

	}
	@Override
	public void onReCalculateRouteForYaw() {

	}
	@Override
	public void onStartNavi(int arg0) {

	}
	@Override
	public void onTrafficStatusUpdate() {

	}
	@Override
	public void onLocationChanged(Location location) {

	}


	/**
	 * 启动GPS导航
	 * @param isDrive 是否为驾车模式
	 */
	private void startGPSNavi(boolean isDrive){
		// Navigation starts only after a route calculation has succeeded. Once
		// onCalculateRouteFailure resets the flag, the method shows the hint toast instead.
		if((isDrive && mIsCalculateRouteSuccess)
				|| (!isDrive && mIsCalculateRouteSuccess))
		{
			Intent gpsintent = new Intent(this, SimpleNaviActivity.class);

			Bundle bundle = new Bundle();
			bundle.putBoolean("isemulator", false);
			bundle.putInt("activityindex", 3);
			gpsintent.putExtras(bundle);
			// Brings an existing SimpleNaviActivity to the front instead of stacking a second one.
			gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(gpsintent);
			return;
		}
		Toast.makeText(getApplicationContext(), "请先进行相对应的路径规划，再进行导航", Toast.LENGTH_SHORT).show();
	}
}
