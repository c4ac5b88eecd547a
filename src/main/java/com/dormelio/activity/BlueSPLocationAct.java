/*
 * Shows an AMap map centred on the device's first network location fix, and offers two features: a
 * keyword search for places within 2000 m, paged 10 at a time, and point-to-point routing by bus,
 * on foot or by car. Routing runs as a chain of asynchronous steps: searchRoute resolves the start
 * text with a POI search, then the end text. Each result comes back to onPoiSearched, which tells
 * the searches apart by comparing the result's query with the stored query fields. Bus and walk
 * routes are then requested from RouteSearch and listed in a dialog. Drive routes go to AMapNavi,
 * and onCalculateRouteSuccess opens SimpleNaviActivity. List adapters post messages to the shared
 * handler, which draws the chosen place or route and swaps the visible buttons. The chain shares
 * lp, province, startPoint/endPoint, routeType and the latest result objects.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;

import com.adapter.BlueHistoryAdepter;
import com.adapter.BusLineAdapter;
import com.adapter.PointAdapter;
import com.adapter.WalkLineAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.BusRouteQuery;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.common.Common;
import com.common.Common.OnClickYesListener;
import com.common.MyApp;
import com.common.RouteSearchPoiDialog;
import com.common.RouteSearchPoiDialog.OnListItemClick;
import com.entity.BlueHistory;
import com.entity.Point;
import com.entity.Routes;
import com.manager.PvMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own location source and its own listener for map, POI search, route search
 * and navigation events. Only activate/deactivate, onLocationChanged(AMapLocation), onPoiSearched,
 * onBusRouteSearched, onWalkRouteSearched, onCalculateRouteSuccess and onCalculateRouteFailure
 * carry logic.
 */
public class BlueSPLocationAct extends Activity implements LocationSource,
		AMapLocationListener, OnMarkerClickListener,
		InfoWindowAdapter, OnItemSelectedListener,OnPoiSearchListener, OnMapClickListener,OnInfoWindowClickListener, OnClickListener,
		OnRouteSearchListener, AMapNaviListener {
	private Button btnNavigation;
	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy mAMapLocationManager;
	private Dialog pointdialog;// 用于显示获取周边信息对话框
	private Dialog resultdialog; // 用于显示POI查询信息
	private Dialog angdialog; // 用于显示线路导航
	private Dialog dhresultdialog; // 用于显示路线
	/**
	 * Every dialog builder reassigns this field to its freshly inflated layout. The search-button
	 * listener in showpointdialog looks up its EditText through this field when the click happens,
	 * not when the dialog is built.
	 */
	private View dialoaglayout;
	private Button btnclose;// 关闭按钮
	private Button aroundsearch;// 周边搜索按钮
	private Button btnlist;
	private Button butway;
	private Button butwaylist;
	private Button imageBtn;
	// ////获取周边信息的代码
	private String deepType = ""; // 用来存储查询的类别//
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Sent to the query as its page number. With a page size of 10, page 1 covers the 11th to 20th
	 * results, and showPointresult labels it as page 2.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * Query of the latest nearby search; onPoiSearched uses equality with it to recognise nearby
	 * results.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private ProgressDialog progDialog = null;
	private String strEnd;
	private String strStart;
	private Marker mEndMarker;
	private Marker mStartMarker;
	private Marker mGPSMarker;
	/**
	 * Current origin. It starts at this fixed coordinate until the first location fix replaces it.
	 * It is the centre of the nearby search bound and the start whenever the start text means the
	 * current position.
	 */
	private LatLonPoint lp = new LatLonPoint(39.908127, 116.375257);
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private List<Point> pointresult = new ArrayList<Point>();
	private int curpage = 1;// 第一页开始
	private AutoCompleteTextView endTextView;
	private AutoCompleteTextView startTextView;
	/**
	 * City taken from the first location fix; it stays empty until then. It is passed as the city
	 * to the POI queries and the bus route query.
	 */
	private String province = "";
	/**
	 * Place last picked from the nearby result list in the handler; showaroudsearch routes from lp
	 * to it.
	 */
	private PoiItem poiItem;
	/**
	 * Current page of nearby results; handler case 0 indexes it by the position carried in the
	 * message.
	 */
	private List<PoiItem> poiItems;
	private PoiOverlay poiOverlay;
	/**
	 * Queries of the start and end lookups, kept so onPoiSearched can tell which lookup a result
	 * belongs to.
	 */
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	private RouteOverLay mRouteOverLay;
	/**
	 * Route type 2 never reaches RouteSearch from the shown callers: endSearchResult, the end-pick
	 * callback and showaroudsearch all send it to calculateDriveRoute.
	 */
	private int routeType = 1;// 1代表公交模式，2代表驾车模式，3代表步行模式
	private RouteSearch routeSearch;
	private WalkRouteResult walkRouteResult;
	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;
	/**
	 * Filled by onBusRouteSearched with one text line per bus-riding step; cleared on each
	 * successful route callback.
	 */
	private List<Routes> routes = new ArrayList<Routes>();
	private int busMode = RouteSearch.BusDefault;// 公交默认模式
	/**
	 * Read only by the DriveRouteQuery in searchRouteResult; calculateDriveRoute passes
	 * AMapNavi.DrivingDefault instead.
	 */
	private int drivingMode = RouteSearch.DrivingDefault;// 驾车默认模式
	private int walkMode = RouteSearch.WalkDefault;// 步行默认模式
	private RelativeLayout lt_info;
	private AMapNavi mAMapNavi;
	private AMapNavi mAmapNavi;
	private AMapNaviListener mAmapNaviListener;
	private Button btnAround;
	private Button walkButton, drivingButton, transitButton;
	private Button btnroutelist;
	/**
	 * History rows as loaded for the current route dialog. Item clicks index into this list, so it
	 * is replaced together with the adapter after a delete.
	 */
	private List<BlueHistory> blueHistorylist;
	/**
	 * Rebuilt by calculateDriveRoute with exactly one point each before every drive calculation.
	 */
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();
	private NaviLatLng mStartPoint = new NaviLatLng();
	private NaviLatLng mEndPoint = new NaviLatLng();
	private Dialog routesortdialog;// 用于显示路线搜索方式对话框

	/**
	 * msg.what values read by the handler. 0 shows a picked place with position data; 1 draws a
	 * picked route using position and mark data; 2 fills the start and end text fields.
	 */
	private static final int GPSNO = 0;
	private static final int CALCULATEERROR = 1;
	private static final int CALCULATESUCCESS = 2;
	private boolean mIsGetGPS = false;
	private boolean mIsStart = false;

	private static final int ROUTE_METHOD = 1;
	/**
	 * Set by the navigation callbacks; startGPSNavi opens navigation only while it is true.
	 */
	private boolean mIsCalculateRouteSuccess = false;
	/**
	 * Set to ROUTE_METHOD before each drive calculation.
	 */
	private int mNaviMethod;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_blue_splocation);
		// Keeps the soft keyboard hidden when the screen opens; the dialogs set the same mode on
		// their own windows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(BlueSPLocationAct.this);
		TextView tvTitleCommenCenter = (TextView) this.findViewById(R.id.tv_title);
		tvTitleCommenCenter.setText("地图服务");
		ImageButton btnback = (ImageButton) this.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PvMgr pvMgr = new PvMgr(BlueSPLocationAct.this);
		// Records a page view through PvMgr before the views are built.
		pvMgr.logPv(20);
		// initView must run before initMap, because initMap reads mapView, which initView assigns.
		initView();
		initMap();
		initMapAndNavi(savedInstanceState);
		mapView.onCreate(savedInstanceState);
	}
	
	/**
	 * Registers this activity on the AMapNavi instance so that drive calculations report back to
	 * onCalculateRouteSuccess or onCalculateRouteFailure.
	 */
	private void initMapAndNavi(Bundle savedInstanceState) {
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// deactivate clears mListener and destroys the location manager, so fixes arriving while
		// paused are ignored.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The navigation object is fetched through getInstance, so the listener is detached here
		// to stop callbacks reaching a destroyed activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// The null guard makes setUpMap run at most once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置定位相关属性
	 */
	private void setUpMap() {
		// With this activity as the LocationSource, the map drives activate and deactivate and
		// receives fixes through mListener.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(BlueSPLocationAct.this);
		super.onStart();
	}

	public void initView() {
		mapView = (MapView) findViewById(R.id.poisearch_MapView);
		btnNavigation = (Button) findViewById(R.id.imagebtn_roadsearch_poisearchs);
		btnNavigation.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showangdialog();
					}
				});
		btnAround = (Button) findViewById(R.id.next);
		btnAround.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showpointdialog();
			}
		});
		lt_info = (RelativeLayout) findViewById(R.id.search_edit_frame2);
		butwaylist = (Button) findViewById(R.id.imagebtn_Waylist);
		btnclose = (Button) findViewById(R.id.btn_close);
		butway = (Button) findViewById(R.id.imagebtn_Way);
		btnroutelist = (Button) findViewById(R.id.btn_routelist);
		btnlist = (Button) findViewById(R.id.btn_list);
		aroundsearch = (Button) findViewById(R.id.imagebtn_around_search);
		// imageBtn is bound to the same view id as btnNavigation, so hiding or showing imageBtn in
		// the handler hides or shows the navigation button.
		imageBtn = (Button) findViewById(R.id.imagebtn_roadsearch_poisearchs);

	}

	/**
	 * 显示路线对话框
	 */
	public void showangdialog() {
		dialoaglayout = LayoutInflater.from(this).inflate(
				R.layout.activity_blue_route_history, null);
		angdialog = new Dialog(this, R.style.Transparent);
		angdialog.setContentView(dialoaglayout);
		angdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView tvTitleCommenCenter = (TextView) dialoaglayout.findViewById(R.id.tv_title);
		tvTitleCommenCenter.setText("GPS导航");
		ImageButton btnback = (ImageButton) dialoaglayout.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				angdialog.dismiss();
			}
		});
		// 初始化控件
		drivingButton = (Button) dialoaglayout
				.findViewById(R.id.imagebtn_roadsearch_tab_driving);
		transitButton = (Button) dialoaglayout
				.findViewById(R.id.imagebtn_roadsearch_tab_transit);
		walkButton = (Button) dialoaglayout
				.findViewById(R.id.imagebtn_roadsearch_tab_walk);
		startTextView = (AutoCompleteTextView) dialoaglayout
				.findViewById(R.id.autotextview_roadsearch_start);
		startTextView.setSelectAllOnFocus(true);
		endTextView = (AutoCompleteTextView) dialoaglayout
				.findViewById(R.id.autotextview_roadsearch_goals);
		endTextView.setSelectAllOnFocus(true);

		drivingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				routeType = 2;
				searchRoute();
			}
		});
		transitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				routeType = 1;
				// The bus and walk buttons reset their mode before searching: bus uses the default
				// mode, walk asks for multiple paths.
				busMode = RouteSearch.BusDefault;
				searchRoute();// 公交路径规划
			}
		});
		walkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				routeType = 3;
				walkMode = RouteSearch.WalkMultipath;
				searchRoute();// 步行路径规划
			}
		});

		// 初始化我的导航历史记录
		ListView lv = (ListView) dialoaglayout.findViewById(R.id.lv_history_list);
		BaseDao<BlueHistory> basedao = new BaseDao<BlueHistory>(getApplicationContext());
		// The always-true where clause loads every stored history row.
		blueHistorylist = basedao.findAllByWhere(BlueHistory.class, " 1=1");
		BlueHistoryAdepter n = new BlueHistoryAdepter(this, R.layout.blue_route_history_list, blueHistorylist,lv, handler);
		lv.setAdapter(n);
		// 点击列表选项，自动填充起始地点与终点
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				BlueHistory his = new BlueHistory();
				his = blueHistorylist.get(position);
				startTextView.setText(his.getBegin());
				endTextView.setText(his.getEnd());
			}
		});
		Button bt_deleteAll = (Button) dialoaglayout.findViewById(R.id.bt_deleteAll);
		bt_deleteAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.showQuestionDialog(BlueSPLocationAct.this, "您确定要删除全部记录吗？",
						new OnClickYesListener() {
							@Override
							public void onClickYes() {
								// After deleting all rows, the table is read again and a new
								// adapter is bound, so the list and blueHistorylist stay in step.
								BaseDao dao = new BaseDao(BlueSPLocationAct.this);
								dao.delAll(BlueHistory.class);
								List<BlueHistory> newLists = dao.findAllByWhere(
										BlueHistory.class, " 1=1");
								// 清空历史记录
								blueHistorylist = newLists;
								BlueHistoryAdepter n = new BlueHistoryAdepter(
										BlueSPLocationAct.this, R.layout.blue_route_history_list,
										blueHistorylist, lv, handler);
								lv.setAdapter(n);
							}
						});
			}
		});
		angdialog.show();

	}

	/**
	 * 点击搜索按钮开始Route搜索
	 * 
	 */
	public void searchRoute() {
		strStart = startTextView.getText().toString().trim();
		strEnd = endTextView.getText().toString().trim();

		// Each empty field stops the flow with a toast before any search starts.
		if ((strStart == null || strStart.length() == 0)) {
			Toast.makeText(getApplicationContext(), "请选择起点", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if ((strEnd == null) || (strEnd.length() == 0)) {
			Toast.makeText(getApplicationContext(), "请选择终点", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Identical start and end texts only show a toast; no lookup or route is requested.
		if (strStart.equals(strEnd)) {
			Toast.makeText(getApplicationContext(), "起点与终点距离很近，您可以步行前往",
					Toast.LENGTH_SHORT).show();
		} else {
			// Clearing both points forces startSearchResult and endSearchResult to resolve the
			// texts again, rather than reusing points from an earlier search.
			endPoint = null;
			startPoint = null;
			startSearchResult();
		}
	}

	/**
	 * 开始搜索路径规划方案
	 * 
	 */
	public void startSearchResult() {
		strStart = startTextView.getText().toString().trim();
		// The literal written as start text by handler case 0 skips the lookup. That case, and any
		// already known startPoint, makes the start become lp.
		if (startPoint == null && (!strStart.equals("我的位置"))) {
			showProgressDialog();
			startSearchQuery = new PoiSearch.Query(strStart, "", province);
			startSearchQuery.setPageNum(0);
			startSearchQuery.setPageSize(20);
			PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		} else {
			startPoint = lp;
			endSearchResult();
		}
	}

	/**
	 * When endPoint is already known, the route is requested straight away: by car through
	 * AMapNavi, otherwise through RouteSearch. When it is not known, the end text is looked up
	 * first, and the end-pick callback in onPoiSearched requests the route.
	 */
	public void endSearchResult() {
		strEnd = endTextView.getText().toString().trim();
		// Coming from searchRoute, endPoint is always null here, so the end is always looked up
		// first.
		if (endPoint != null) {
			if (routeType == 2) {
				dissmissProgressDialog();
				// 驾车方式：驾车按钮在搜索的时候进行路线规划并导航
				drivingMode = 1;
				mNaviMethod = ROUTE_METHOD;
				calculateDriveRoute(startPoint, endPoint);
			} else {
				searchRouteResult(startPoint, endPoint);
			}
		} else {
			// The progress dialog is dismissed when onPoiSearched receives the end lookup.
			showProgressDialog();
			endSearchQuery = new PoiSearch.Query(strEnd, "", province);
			endSearchQuery.setPageNum(0);
			endSearchQuery.setPageSize(20);
			PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 获取周边搜索对话框
	 */
	public void showpointdialog() {
		dialoaglayout = LayoutInflater.from(this).inflate(
				R.layout.activity_navigation_around, null);
		pointdialog = new Dialog(this, R.style.Transparent);
		pointdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		pointdialog.setContentView(dialoaglayout);
		pointdialog.show();
		Button search = (Button) dialoaglayout.findViewById(R.id.btn_search);
		// The field is read at click time. An empty or blank entry only shows a toast and keeps
		// the dialog open.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText pointsearch = (EditText) dialoaglayout
						.findViewById(R.id.pointserch);
				if ("".equals(pointsearch.getText().toString().trim())
						|| pointsearch.getText().toString().trim() == null)
					Toast.makeText(BlueSPLocationAct.this, "请输入搜索关键字",
							Toast.LENGTH_SHORT).show();
				else {
					deepType = pointsearch.getText().toString().trim();
					currentPage = 0;
					doSearchQuery();
					pointdialog.dismiss();
				}
			}
		});
		TextView tvTitleCommenCenter = (TextView) dialoaglayout.findViewById(R.id.tv_title);
		tvTitleCommenCenter.setText("周边分类");
		ImageButton btnback = (ImageButton) dialoaglayout.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pointdialog.dismiss();
			}
		});

		// The repeated filler entries sit at positions 2, 3, 6 and 7 between real categories; taps
		// on them are ignored by the grid listener.
		final String[] menuarray1 = { "中餐", "酒吧", "\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "西餐", "咖啡厅",
				"\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "快餐", "蛋糕房", };
		GridView gridview1 = (GridView) dialoaglayout
				.findViewById(R.id.gridview1);
		gridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置透明色
		ArrayList<HashMap<String, Object>> meumList1 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuarray1.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", menuarray1[i]);
			meumList1.add(map);
		}
		SimpleAdapter saItem1 = new SimpleAdapter(BlueSPLocationAct.this,
				meumList1, R.layout.item_gps, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		gridview1.setAdapter(saItem1);
		gridview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only real categories start a search; a filler cell leaves the dialog open.
				if (!"\u2014\u2014\u2014\u2014\u2014".equals(menuarray1[position])) {
					String pointname = menuarray1[position];
					deepType = pointname;
					currentPage = 0;
					doSearchQuery();
					pointdialog.dismiss();
				}

			}
		});

		final String[] menuarray2 = { "五星级", "快捷酒店", "\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "四星级",
				"招待所", "\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "三星级", "青年旅社",

		};
		GridView gridview2 = (GridView) dialoaglayout
				.findViewById(R.id.gridview2);
		gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置透明色
		ArrayList<HashMap<String, Object>> meumList2 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuarray2.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", menuarray2[i]);
			meumList2.add(map);
		}
		SimpleAdapter saItem2 = new SimpleAdapter(BlueSPLocationAct.this,
				meumList2, R.layout.item_gps, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		gridview2.setAdapter(saItem2);
		gridview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!"\u2014\u2014\u2014\u2014\u2014".equals(menuarray2[position])) {
					String pointname = menuarray2[position];
					deepType = pointname;
					currentPage = 0;
					doSearchQuery();
					pointdialog.dismiss();
				}

			}
		});

		final String[] menuarray3 = { "电影院", "网吧", "\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "票区", "洗浴", };
		GridView gridview3 = (GridView) dialoaglayout
				.findViewById(R.id.gridview3);
		gridview3.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置透明色
		ArrayList<HashMap<String, Object>> meumList3 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuarray3.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", menuarray3[i]);
			meumList3.add(map);
		}
		SimpleAdapter saItem3 = new SimpleAdapter(BlueSPLocationAct.this,
				meumList3, R.layout.item_gps, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		gridview3.setAdapter(saItem3);
		gridview3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!"\u2014\u2014\u2014\u2014\u2014".equals(menuarray3[position])) {
					String pointname = menuarray3[position];
					deepType = pointname;
					currentPage = 0;
					doSearchQuery();
					pointdialog.dismiss();
				}

			}
		});

		final String[] menuarray4 = { "公交站", "火车站", "\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "加油站", "停车场",
				"\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "汽车租赁", "汽车维修", };
		GridView gridview4 = (GridView) dialoaglayout
				.findViewById(R.id.gridview4);
		gridview4.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置透明色
		ArrayList<HashMap<String, Object>> meumList4 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuarray4.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", menuarray4[i]);
			meumList4.add(map);
		}
		SimpleAdapter saItem4 = new SimpleAdapter(BlueSPLocationAct.this,
				meumList4, R.layout.item_gps, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		gridview4.setAdapter(saItem4);
		gridview4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!"\u2014\u2014\u2014\u2014\u2014".equals(menuarray4[position])) {
					String pointname = menuarray4[position];
					deepType = pointname;
					currentPage = 0;
					doSearchQuery();
					pointdialog.dismiss();
				}

			}
		});

		final String[] menuarray5 = { "ATM", "药店", "\u2014\u2014\u2014\u2014\u2014", "\u2014\u2014\u2014\u2014\u2014", "公厕",
				"美容美发", };
		GridView gridview5 = (GridView) dialoaglayout
				.findViewById(R.id.gridview5);
		gridview5.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置透明色
		ArrayList<HashMap<String, Object>> meumList5 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuarray5.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", menuarray5[i]);
			meumList5.add(map);
		}
		SimpleAdapter saItem5 = new SimpleAdapter(BlueSPLocationAct.this,
				meumList5, R.layout.item_gps, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		gridview5.setAdapter(saItem5);
		gridview5.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!"\u2014\u2014\u2014\u2014\u2014".equals(menuarray5[position])) {
					String pointname = menuarray5[position];
					deepType = pointname;
					currentPage = 0;
					doSearchQuery();
					pointdialog.dismiss();

				}

			}
		});
	}

	// 周边搜索和地图加点的的实现方法
	/**
	 * 按当前类别与页码在当前位置周边进行POI搜索
	 * */
	public void doSearchQuery() {
		showProgressDialog();
		// Clears the map click listener while a nearby search is in progress.
		aMap.setOnMapClickListener(null);
		query = new PoiSearch.Query(deepType, "", province);
		// Page size 10 means currentPage 0 asks for results 1 to 10 and currentPage 2 for results
		// 21 to 30.
		query.setPageSize(10);
		query.setPageNum(currentPage);
		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// Limits results to a 2000 m radius around lp, which is the fixed fallback coordinate
			// until the first fix arrives.
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * Reuses a single ProgressDialog across all searches. The POI and route callbacks dismiss it,
	 * and it can be cancelled with the back key.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索中");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

	/**
	 * first is never set back to true, so later fixes, including those after a pause and resume,
	 * do not move the camera or change lp or province.
	 */
	private boolean first = true; // 只处理第一次定位结果

	/**
	 * 定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// Fixes arriving while deactivated, or without location data, are dropped.
		if (mListener != null && aLocation != null) {
			if (first) {
				first = false;
				mListener.onLocationChanged(aLocation);
				float bearing = aMap.getCameraPosition().bearing;
				aMap.setMyLocationRotateAngle(bearing);// 设置圈中的图片旋转角度
				lp = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
				LatLng latLng = new LatLng(lp.getLatitude(), lp.getLongitude());
				// Zoom level 17 centres the map closely on the fix.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

				// The city becomes the city argument of every later POI and bus query.
				province = aLocation.getCity();
			}
		}

	}

	/**
	 * Listener handed over by the map in activate; forwarding fixes to it draws the my-location
	 * marker.
	 */
	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The manager is created only when none exists. It requests network-based updates with a
		// 2000 ms minimum interval and a 1 m minimum distance.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(BlueSPLocationAct.this);
			mAMapLocationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 1, this);
		}
	}

	/**
	 * Nulling the manager lets the next activate create a fresh one and request updates again.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	@Override
	public void onMapClick(LatLng arg0) {
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * POI搜索结果处理
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// The progress dialog is dismissed for every result, but only return code 0 leads to any
		// further handling.
		dissmissProgressDialog();
		// 监听解析成功
		if (rcode == 0) {
			// One callback serves three searches. The result's query is matched against query,
			// startSearchQuery and endSearchQuery to choose the handling.
			if (result != null && result.getQuery() != null) {
				// 实现给定关键词在搜索半径之类的搜索搜索功能
				if (result.getQuery().equals(query)) {
					// Only the nearby branch changes poiResult and poiItems; the start and end
					// branches use a local list that shadows the field.
					poiResult = result;
					poiItems = poiResult.getPois();
					if (poiItems.size() > 0) {
						showPointresult();
					} else {
						Toast.makeText(getApplicationContext(), "没有查到相关信息",
								Toast.LENGTH_SHORT).show();

					}
				}
				//实现点到点的路径规划的功能
				if (result.getQuery().equals(startSearchQuery)) {
					// The user picks the intended start from the matches; nothing continues until
					// a pick is made.
					final List<PoiItem> poiItems = result.getPois();
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this, poiItems);
					dialog.setTitle("您要找的起点是:");
					dialog.show();
					dialog.setOnListClickListener(new OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog,
								PoiItem startpoiItem) {
							// Storing the picked point and title here is what lets
							// endSearchResult, and later the route list header, use them.
							startPoint = startpoiItem.getLatLonPoint();
							strStart = startpoiItem.getTitle();
							startTextView.setText(strStart);
							// Continues the chain to the end lookup.
							endSearchResult();
						}

					});
				}
				if (result.getQuery().equals(endSearchQuery)) {
					final List<PoiItem> poiItems = result.getPois();
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this, poiItems);
					dialog.setTitle("您要找的终点是:");
					dialog.show();
					dialog.setOnListClickListener(new OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog, PoiItem endpoiItem) {
							// Picking the end closes the routing dialog, then records the trip and
							// requests the route.
							if (angdialog != null) {
								angdialog.dismiss();
							}
							endPoint = endpoiItem.getLatLonPoint();
							strEnd = endpoiItem.getTitle();
							endTextView.setText(strEnd);
							// 保存历史记录
							BaseDao basedao = new BaseDao(
									getApplicationContext());
							// 单引号转义，避免地名中的引号破坏查询语句
							List<BlueHistory> hislist = basedao.findAllByWhere(
									BlueHistory.class, "begin='" + String.valueOf(strStart).replace("'", "''")
											+ "'and end='" + String.valueOf(strEnd).replace("'", "''") + "'");

							// A row is saved only when no row with the same begin and end pair
							// exists, so repeat trips add no duplicates. For example, a start of
							// O'Hare is matched as O''Hare inside the quoted SQL text.
							if (hislist.size() <= 0) {
								BlueHistory na = new BlueHistory();
								na.setBegin(strStart);
								na.setEnd(strEnd);
								basedao.save(na);
							}
							// Same split as in endSearchResult: car trips go to AMapNavi, bus and
							// walk trips go to RouteSearch.
							if (routeType == 2) {
								// 驾车方式：驾车按钮在搜索的时候进行路线规划并导航
								dissmissProgressDialog();
								drivingMode = 1;
								mNaviMethod = ROUTE_METHOD;
								calculateDriveRoute(startPoint, endPoint);
							} else {
								searchRouteResult(startPoint, endPoint);// 路径规划
							}
						}
					});

				}
			}
		}
	}

	/**
	 * 显示搜索的结果
	 */
	public void showPointresult() {
		// Builds a fresh result dialog for the current page of poiItems.
		dialoaglayout = LayoutInflater.from(this).inflate(
				R.layout.pointresultdialog, null);
		resultdialog = new Dialog(this, R.style.Transparent);
		resultdialog.setContentView(dialoaglayout);
		Button btnnext = (Button) dialoaglayout.findViewById(R.id.btn_routenext);
		Button btpageup = (Button) dialoaglayout.findViewById(R.id.btn_routePrevious);
		TextView pangnum = (TextView) dialoaglayout.findViewById(R.id.tv_routepage);
		// The Previous button is hidden on the first page; other pages are labelled currentPage +
		// 1. Next is always shown and triggers another search.
		if (currentPage == 0) {
			btpageup.setVisibility(View.GONE);
			pangnum.setText("第1页");
		} else {
			btpageup.setVisibility(View.VISIBLE);
			pangnum.setText("第" + (currentPage + 1) + "页");
		}
		btnnext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resultdialog.dismiss();
				currentPage = currentPage + 1;
				doSearchQuery();
			}
		});
		btpageup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resultdialog.dismiss();
				currentPage = currentPage - 1;
				doSearchQuery();
			}
		});

		TextView tvTitleCommenCenter = (TextView) dialoaglayout.findViewById(R.id.tv_title);
		tvTitleCommenCenter.setText("查询结果");
		ImageButton btnback = (ImageButton) dialoaglayout.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resultdialog.dismiss();
			}
		});
		// PointAdapter receives the handler; handler case 0 expects a position in the message data
		// that indexes poiItems.
		ListView lv = (ListView) dialoaglayout.findViewById(R.id.pointList);
		PointAdapter pointAdapter = new PointAdapter(BlueSPLocationAct.this,
				R.layout.point_item, poiItems, lv, handler);
		lv.setAdapter(pointAdapter);
		resultdialog.show();

	}

	/**
	 * 计算驾车路线
	 */

	private void calculateDriveRoute(LatLonPoint startPoint,
			LatLonPoint endPoint) {
		// Builds fresh single-point start and end lists from the chosen coordinates.
		mStartPoints = new ArrayList<NaviLatLng>();
		mEndPoints = new ArrayList<NaviLatLng>();
		NaviLatLng StartnaviLatLng = new NaviLatLng(startPoint.getLatitude(),
				startPoint.getLongitude());
		mStartPoints.add(StartnaviLatLng);
		NaviLatLng EndnaviLatLng = new NaviLatLng(endPoint.getLatitude(),
				endPoint.getLongitude());
		mEndPoints.add(EndnaviLatLng);
		// Passing null for waypoints means the route runs directly between the two points. A true
		// return only means the request was accepted; the outcome arrives later in
		// onCalculateRouteSuccess or onCalculateRouteFailure.
		boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints,
				mEndPoints, null, AMapNavi.DrivingDefault);
		if (!isSuccess) {
			Toast.makeText(getApplicationContext(), "路线计算失败,检查参数情况",
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 显示路线方式选择对话框
	 */
	public void showaroudsearch() {
		// Offers route modes from the current position lp to the picked place poiItem. It is
		// reached only through the aroundsearch button, whose listener is set in handler case 0
		// after poiItem has been assigned.
		dialoaglayout = LayoutInflater.from(this).inflate(
				R.layout.dialogroutesort, null);
		routesortdialog = new Dialog(this, R.style.MyDialog);
		routesortdialog.setContentView(dialoaglayout);
		// 初始化控件

		drivingButton = (Button) dialoaglayout.findViewById(R.id.imagebtn_roadsearch_tab_driving);
		transitButton = (Button) dialoaglayout.findViewById(R.id.imagebtn_roadsearch_tab_transit);
		walkButton = (Button) dialoaglayout.findViewById(R.id.imagebtn_roadsearch_tab_walk);
		// 设置监听
		drivingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				routeType = 2;
				// 驾车方式：进行路线规划并导航
				drivingMode = 1;
				mNaviMethod = ROUTE_METHOD;
				// Car routing here also goes through AMapNavi, so a successful calculation opens
				// navigation at once.
				calculateDriveRoute(lp, poiItem.getLatLonPoint());
				routesortdialog.dismiss();
			}
		});
		transitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				routeType = 1;
				busMode = RouteSearch.BusDefault;
				searchRouteResult(lp, poiItem.getLatLonPoint());// 公交路线规划
				routesortdialog.dismiss();
			}
		});
		walkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				routeType = 3;
				walkMode = RouteSearch.WalkMultipath;
				searchRouteResult(lp, poiItem.getLatLonPoint());// 步行路径规划
				routesortdialog.dismiss();
			}
		});
		routesortdialog.show();
	}

	/**
	 * 开始路线方案规划
	 * 
	 * @param startPoint
	 * @param endPoint
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Closes the routing dialog, if one was opened, before the asynchronous search starts.
		if (angdialog != null) {
			angdialog.dismiss();
		}
		showProgressDialog();
		// Bus results arrive in onBusRouteSearched and walk results in onWalkRouteSearched.
		final FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
		if (routeType == 1) {
			// The bus query carries busMode, the current city and the constant 0.
			BusRouteQuery query = new BusRouteQuery(fromAndTo, busMode,
					province, 0);
			routeSearch.calculateBusRouteAsyn(query);
		} else if (routeType == 2) {
			// The drive query passes null, null and an empty string for its remaining options.
			DriveRouteQuery query = new DriveRouteQuery(fromAndTo, drivingMode,
					null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		} else if (routeType == 3) {
			WalkRouteQuery query = new WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);
		}
	}

	/**
	 * 显示路线列表
	 * 
	 * @param mark
	 *            路线类别（Bus或Walk）
	 */
	public void showroutelist(final String mark) {
		// Shows the paths of the latest bus or walk result. The header uses strStart and strEnd,
		// so those must already hold the trip's texts.
		dialoaglayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_routelist, null);
		dhresultdialog = new Dialog(this, R.style.Transparent);
		dhresultdialog.setContentView(dialoaglayout);
		TextView tvTitleCommenCenter = (TextView) dialoaglayout
				.findViewById(R.id.tv_title);
		tvTitleCommenCenter.setText("路线列表");
		ImageButton btnback = (ImageButton) dialoaglayout
				.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dhresultdialog.dismiss();
			}
		});
		TextView tvfrom = (TextView) dialoaglayout.findViewById(R.id.tv_from);
		tvfrom.setText(strStart);
		TextView tvgo = (TextView) dialoaglayout.findViewById(R.id.tv_go);
		tvgo.setText(strEnd);
		ListView lv = (ListView) dialoaglayout.findViewById(R.id.pointList);
		// The mark chooses both the adapter and the result object. The same mark is passed to the
		// adapter, and handler case 1 reads it back from the message.
		if ("Bus".equals(mark)) {
			BusLineAdapter routeAdapter = new BusLineAdapter(this,
					R.layout.item_route, busRouteResult.getPaths(), lv, handler,
					mark);

			lv.setAdapter(routeAdapter);
		}
		if ("Walk".equals(mark)) {
			WalkLineAdapter walkLineAdapter = new WalkLineAdapter(this,
					R.layout.item_route, walkRouteResult.getPaths(), lv,
					handler, mark);
			lv.setAdapter(walkLineAdapter);
		}
		dhresultdialog.show();

	}

	/**
	 * Created on the activity's thread, so the adapters' messages are handled on the UI thread,
	 * where touching views and the map is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows one picked place from the nearby results and switches the toolbar into
			// single-place mode.
			case GPSNO:
				// 选中POI后关闭对话框，回到地图界面显示该点
				if (angdialog != null) {
					angdialog.dismiss();
				}
				resultdialog.dismiss();
				// position indexes poiItems, the page currently shown in the result dialog.
				int position = msg.getData().getInt("position");

				// The field keeps the pick for showaroudsearch. The local poiItem and the one-item
				// list below shadow the fields, so the overlay shows only this place while the
				// full page stays available for the list button.
				poiItem = poiItems.get(position);
				PoiItem poiItem = poiItems.get(position);
				List<PoiItem> poiItems = new ArrayList<PoiItem>();
				poiItems.add(poiItem);
				if (poiOverlay != null) {
					poiOverlay.removeFromMap();
				}

				// Any previous overlay was removed above, so only one place marker is on the map
				// at a time.
				poiOverlay = new PoiOverlay(aMap, poiItems);
				poiOverlay.removeFromMap();
				poiOverlay.addToMap();
				poiOverlay.zoomToSpan();

				// 将界面拖动到指定位置
				aMap = mapView.getMap();
				LatLng latLng = new LatLng(poiItem.getLatLonPoint()
						.getLatitude(), poiItem.getLatLonPoint().getLongitude());
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

				// While a place is shown, the close, list and route-mode buttons are visible, and
				// the navigation and nearby buttons are hidden.
				btnclose.setVisibility(View.VISIBLE);
				btnlist.setVisibility(View.VISIBLE);
				butway.setVisibility(View.GONE);
				butwaylist.setVisibility(View.GONE);
				aroundsearch.setVisibility(View.VISIBLE);
				btnroutelist.setVisibility(View.GONE);
				imageBtn.setVisibility(View.GONE);
				btnAround.setVisibility(View.GONE);

				// Close reverses the visibility switch and removes the place overlay.
				btnclose.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						lt_info.setVisibility(View.GONE);
						btnclose.setVisibility(View.GONE);
						btnroutelist.setVisibility(View.GONE);
						aroundsearch.setVisibility(View.GONE);
						imageBtn.setVisibility(View.VISIBLE);
						butway.setVisibility(View.GONE);
						butwaylist.setVisibility(View.GONE);
						btnlist.setVisibility(View.GONE);
						btnAround.setVisibility(View.VISIBLE);
						if (poiOverlay != null) {
							poiOverlay.removeFromMap();
						}
					}
				});

				aroundsearch.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showaroudsearch();

					}
				});
				butwaylist.setVisibility(View.VISIBLE);
				butwaylist.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				btnlist.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showPointresult();
					}
				});

				// 显示刚刚在地图上插的点的信息
				lt_info.setVisibility(View.VISIBLE);

				// Each field of the info panel falls back to 暂无 when the value is null or empty.
				TextView tv_pointtitle = (TextView) findViewById(R.id.tv_pointtitle);
				
				if (poiItem.getTitle() != null
						&& !"".equals(poiItem.getTitle())) {
					tv_pointtitle.setText(poiItem.getTitle());
				} else {
					tv_pointtitle.setText("暂无");
				}
				TextView tv_pointaddress = (TextView) findViewById(R.id.tv_pointaddress);
				
				if (poiItem.getSnippet() != null
						&& !"".equals(poiItem.getSnippet())) {
					tv_pointaddress.setText(poiItem.getSnippet());
				} else {
					tv_pointaddress.setText("暂无");
				}

				TextView tv_pointtel = (TextView) findViewById(R.id.tv_pointtel);
				
				if (poiItem.getTel() != null && !"".equals(poiItem.getTel())) {
					tv_pointtel.setText(poiItem.getTel());
				} else {
					tv_pointtel.setText("暂无");
				}

				// The start and end texts now describe a trip from the current position to this
				// place, and they appear as the route list header.
				strStart = "我的位置";
				strEnd = poiItem.getTitle();

				break;

			// Draws the route the user picked in the route list.
			case CALCULATEERROR:
				dhresultdialog.dismiss();
				Bundle b = msg.getData();
				int pos = b.getInt("position");
				final String mark = b.getString("mark");
				if (mark.equals("Bus")) {
					final BusPath busPath = busRouteResult.getPaths().get(pos);
					// clear removes everything drawn on the map, including the place overlay,
					// before the chosen path is added. For example, mark Bus with position 2 draws
					// the third BusPath.
					aMap.clear();
					BusRouteOverlay routeOverlay = new BusRouteOverlay(
							BlueSPLocationAct.this, aMap, busPath,
							busRouteResult.getStartPos(),
							busRouteResult.getTargetPos());
					routeOverlay.removeFromMap();// 从地图上删除已经存在的路线
					routeOverlay.addToMap();// 添加到地图上
					routeOverlay.zoomToSpan();// 缩放地图以显示整条公交路线
				}
				if (mark.equals("Walk")) {
					final WalkPath walkPath = walkRouteResult.getPaths()
							.get(pos);
					aMap.clear();
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							BlueSPLocationAct.this, aMap, walkPath,
							walkRouteResult.getStartPos(),
							walkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
				}
				// The route-list button reopens the list with the same mark, so the user can
				// switch between paths of the same result.
				btnroutelist.setVisibility(View.VISIBLE);
				btnroutelist.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showroutelist(mark); 
					}
				});
				break;
			// Fills both text fields from the message's startpoint and endpoint strings.
			case CALCULATESUCCESS:
				Bundle bu = msg.getData();
				startTextView.setText(bu.getString("startpoint"));
				endTextView.setText(bu.getString("endpoint"));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 公交路径规划结束
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rcode) {
		// The progress dialog started by searchRouteResult is closed here whatever the outcome.
		dissmissProgressDialog();
		// 正常的情况下
		if (rcode == 0) {
			// The step texts of the previous result are discarded before the new ones are built.
			if (routes != null) {
				routes.clear();
			}
			// A null result, null paths or an empty path list all lead to the no-result toast.
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				// RouterResult、BusPath、BusStep、RouteBusLineItem这个是线性递进的。
				// RouteBusLineItem这个对象里面有具体的线路数据。
				for (int i = 0; i < busRouteResult.getPaths().size(); i++) {
					final BusPath busPath = busRouteResult.getPaths()
							.get(i);
					List<BusStep> busSteps = busPath.getSteps();
					for (BusStep busStep : busSteps) {
						String routeline = "";
						// Steps without a bus line are skipped, so every Routes entry describes
						// one ride. Duration is in seconds: 725 s gives 725 / 60.0 = 12.08, which
						// rounds to 12 minutes.
						if (busStep.getBusLine() != null) {
							final RouteBusLineItem busLineItem = busStep
									.getBusLine();
							// routeline starts empty for each step, so each entry holds exactly
							// one sentence.
							routeline = routeline + "乘坐"
									+ busLineItem.getBusLineName() + "需要大约"
									+ Math.round(busLineItem.getDuration() / 60.0F)
									+ "分钟，大约" + busLineItem.getDistance()
									+ "米，经过" + busLineItem.getPassStationNum()
									+ "站，从"
									+ busLineItem.getDepartureBusStation().getBusStationName()
									+ "上车，从"
									+ busLineItem.getArrivalBusStation().getBusStationName()
									+ "下车\n";
							Routes route = new Routes();
							route.setRouteline(routeline);
							routes.add(route);
						}
					}

				}
				// The list dialog reads its paths from busRouteResult, not from routes.
				showroutelist("Bus");
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_result,
						Toast.LENGTH_SHORT).show();
			}
		} else if (rcode == 27) {
			// Code 27 shows the network error message, 32 the key error message, and any other
			// non-zero code the generic one.
			Toast.makeText(getApplicationContext(), R.string.error_network,
					Toast.LENGTH_SHORT).show();
		} else if (rcode == 32) {
			Toast.makeText(getApplicationContext(), R.string.error_key,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.error_other,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 步行路径规划完成
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rcode) {
		// Same result and error handling as onBusRouteSearched, but no step text is built; the
		// list reads the paths from walkRouteResult.
		dissmissProgressDialog();
		if (rcode == 0) {
			if (routes != null) {
				routes.clear();
			}
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// Kept in a field because both the list dialog and handler case 1 read this result
				// later.
				walkRouteResult = result;
				showroutelist("Walk");

			} else {
				Toast.makeText(getApplicationContext(), R.string.no_result,
						Toast.LENGTH_SHORT).show();
			}

		} else if (rcode == 27) {
			Toast.makeText(getApplicationContext(), R.string.error_network,
					Toast.LENGTH_SHORT).show();
		} else if (rcode == 32) {
			Toast.makeText(getApplicationContext(), R.string.error_key,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.error_other,
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
	}

	/**
	 * 开启GPS导航
	 * 
	 * @param isDrive
	 */
	private void startGPSNavi(boolean isDrive) {
		// The two halves cover both values of isDrive, so the condition depends only on
		// mIsCalculateRouteSuccess.
		if (isDrive && mIsCalculateRouteSuccess || (!isDrive
				&& mIsCalculateRouteSuccess)) {
			Intent gpsintent = new Intent(BlueSPLocationAct.this,
					SimpleNaviActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isemulator", false);
			bundle.putInt("activityindex", 3); 
			gpsintent.putExtras(bundle);
			// Brings an existing SimpleNaviActivity to the front instead of stacking a new one.
			gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(gpsintent);
		} else {
			Toast.makeText(getApplicationContext(), "请先进行相对应的路径规划，再进行导航",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	/**
	 * Clearing the flag makes any later startGPSNavi call show the plan-first toast.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
		Toast.makeText(getApplicationContext(), "规划路径出错", Toast.LENGTH_SHORT)
				.show();
		mIsCalculateRouteSuccess = false;
	}

	/**
	 * Every successful drive calculation opens navigation immediately; there is no separate start
	 * step for the user.
	 */
	@Override
	public void onCalculateRouteSuccess() {
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();
		// When no path is available, the flag is left as it was and no navigation starts.
		if (naviPath == null) {
			return;
		} else {
			mIsCalculateRouteSuccess = true;
			startGPSNavi(true);
		}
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
	public void onInitNaviSuccess() {

	}
}
