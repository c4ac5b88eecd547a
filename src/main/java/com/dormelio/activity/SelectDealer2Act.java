/*
 * Lets the user pick a car pickup point and then a return point on an AMap map, then asks the
 * server for dealers between the two and opens FreeDeliveryCarAct for the chosen dealer. The first
 * location fix fills the address box and seeds startPoint and point. Map taps and POI searches
 * move the point that the current mode allows. A confirm-and-yes switches to the return step. A
 * second confirm with both points set calls searchDealer. The handler draws one marker per dealer
 * returned. Each marker's info window button matches the marker title to a provider and passes its
 * data and both coordinates on.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.common.Common;
import com.common.MyApp;
import com.common.RouteSearchPoiDialog;
import com.entity.Provider;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDealer2Act extends Activity implements LocationSource,
		AMapLocationListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener,
		View.OnClickListener, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener {
	private AMap aMap;
	private MapView mapView;
	private GeocodeSearch geocoderSearch;
	/**
	 * Only the first fix fills address, province, city, startPoint and point; later fixes only
	 * move the blue dot.
	 */
	private boolean first = true;
	private Marker marker;
	private Marker marker2;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * The mode is MAP_CLICK_NO while the pickup point is chosen and MAP_CLICK_Give while the
	 * return point is chosen; the code only switches it once, in onClickYes, and never back.
	 */
	private static final int MAP_CLICK_NO = 0;
	private static final int MAP_CLICK_Give = 1;
	private int mMapClickMode = MAP_CLICK_NO;
	private String city = "";
	private String address;
	private String province = "";
	/**
	 * Coordinates of the first fix, reused as the default endPoint when the return step starts.
	 */
	private LatLonPoint point;
	private Button btnSearch;

	private EditText edLocation;
	private Button btnConfrim;
	private TextView tvDescribe;

	/**
	 * startPoint is the pickup point and endPoint the return point; searchDealer needs both to be
	 * non-null.
	 */
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;

	/**
	 * Texts of the address box saved at the end of each step and handed on as Intent extras.
	 */
	private String takeAddress = "";
	private String returnAddress = "";
	private SharedPreferences sp;
	/**
	 * Replaced by the handler with the server result, and searched by name when a dealer is
	 * confirmed.
	 */
	private List<Provider> providers = new ArrayList<Provider>();
	private MarkerOptions markerOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_dealer2);
		MyApp.getInstance().addActivity(this);
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText("选择服务经销商");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();
		initView();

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
		// Also clears mListener, so fixes that arrive while paused are ignored.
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
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapClickListener(this);
			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			// marker (parking icon) follows the pickup point and marker2 (gas station icon)
			// follows the return point; both are added with no position set.
			marker = aMap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.iv_parking))));
			marker2 = aMap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.iv_gasstation))));
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setInfoWindowAdapter(this);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(1);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		edLocation = (EditText) findViewById(R.id.ed_location);
		btnConfrim = (Button) findViewById(R.id.btn_confirm);
		tvDescribe = (TextView) findViewById(R.id.tv_describe);

		btnConfrim.setOnClickListener(this);

		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// mListener is null after deactivate, which drops any late fix.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
			if (first) {
				Log.i("---", aLocation.getAddress());
				address = aLocation.getAddress();
				province = aLocation.getProvince();
				LatLng latLng = new LatLng(aLocation.getLatitude(),
						aLocation.getLongitude());
				// Centres the map on the first fix at zoom level 10.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));

				startPoint = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
				city = aLocation.getCity();
				edLocation.setText(address);
				// When the fix has no province, the city name is used as the province as well, so
				// searchDealer never sends a blank province when a city is known.
				if (StringUtil.isBlank(province)) {
					province = city;
				}
				first = false;
				point = new LatLonPoint(aLocation.getLatitude(),
						aLocation.getLongitude());
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The null check keeps repeated activate calls from creating a second manager and a second
		// stream of updates.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(this);
			// The arguments follow the Android LocationManager form: provider name, minimum time
			// in milliseconds and minimum distance in metres.
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 1, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Nulled so that the next activate builds a new manager.
		mAMapLocationManager = null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 地图点击，移动对应的marker
	 */
	@Override
	public void onMapClick(LatLng latLng) {

		// After onClickYes destroys marker and the second confirm destroys marker2, both are null
		// and map taps do nothing.
		if (marker != null || marker2 != null) {
			addPointToMap(latLng);
		}

	}

	/**
	 * 按当前选择模式移动取车或送车marker，并进行逆地理编码
	 * 
	 * @param latlng
	 */
	private void addPointToMap(LatLng latlng) {
		LatLonPoint llp = new LatLonPoint(latlng.latitude, latlng.longitude);
		// Only the marker and point of the current mode move; the other point keeps its value.
		if (mMapClickMode == MAP_CLICK_Give) {
			endPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
			marker2.setPosition(latlng);
		}
		if (mMapClickMode == MAP_CLICK_NO) {
			startPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
			marker.setPosition(latlng);
		}

		RegeocodeQuery query = new RegeocodeQuery(llp, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		// The answer arrives in onRegeocodeSearched, which writes the address into the box.
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Result code 0 means success; 27 and 32 are mapped to the network and key error strings,
		// and any other code is shown appended to the generic error text.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();

			} else {
				ToastUtil.show(SelectDealer2Act.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(SelectDealer2Act.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(SelectDealer2Act.this, R.string.error_key);
		} else {
			ToastUtil.show(SelectDealer2Act.this, getString(R.string.error_other)
					+ rCode);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				// The box is updated only while marker2 exists, which means until the second
				// confirm destroys it.
				if (marker2 != null) {
					edLocation.setText(addressName);
				}
			} else {
				ToastUtil.show(SelectDealer2Act.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(SelectDealer2Act.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(SelectDealer2Act.this, R.string.error_key);
		} else {
			ToastUtil.show(SelectDealer2Act.this, getString(R.string.error_other)
					+ rCode);
		}
	}

	/*
	 * 根据起点位置、终点位置,在地图上查找指定经销商
	 */
	public void searchDealer() {
		// The caller must make sure startPoint and endPoint are non-null. onClick only calls this
		// after checking both. Province and city come from the first fix, not from the chosen
		// points.
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", String.valueOf(startPoint.getLongitude()));
		map.put("latitude", String.valueOf(startPoint.getLatitude()));
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.put("province", province);
		map.put("city", city);
		map.put("long2", String.valueOf(endPoint.getLongitude()));
		map.put("lat2", String.valueOf(endPoint.getLatitude()));
		// Adds the shared request parameters that SysParam builds for the twoPoint constant.
		map.putAll(SysParam.praram(this, ConstantsNew.twoPoint));
		// The result is sent back through the handler as a Message.
		ProviderSearchMgr mgr = new ProviderSearchMgr(this, handler);
		mgr.searchNearDealer2(map, providers);
	}

	/**
	 * Built in a field initializer, so it binds to the thread that creates the activity, and its
	 * markers are added there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Cancels the loading indicator for every message, including the cases it ignores.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList data = bundle
						.getParcelableArrayList("dealers");

				// The dealer list is the first element of the "dealers" list. It replaces
				// providers so that render's lookup by name sees the new results.
				providers = (List<Provider>) data.get(0);
				for (int i = 0; i < providers.size(); i++) {
					markerOption = new MarkerOptions();
					markerOption.position(new LatLng(Double.valueOf(providers
							.get(i).getLat()), Double.valueOf(providers.get(i)
							.getLon())));
					// The title is the dealer name, which render later matches against providers.
					markerOption.title(providers.get(i).getName());
					markerOption.perspective(true);
					markerOption.draggable(true);
					markerOption
							.icon(BitmapDescriptorFactory
									.fromBitmap(BitmapFactory.decodeResource(
											getResources(),
											R.drawable.iv_gasstation)));
					markerOption.setFlat(true);
					aMap.addMarker(markerOption);
				}

				break;

			default:
				break;
			}
		}

	};

	/**
	 * 经销商marker信息窗口
	 */
	@Override
	public View getInfoContents(final Marker marker) {
		// Inflates the dealer contents layout and fills it through render in the same way as
		// getInfoWindow.
		View infoContent = getLayoutInflater().inflate(
				R.layout.dealer_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * 经销商marker信息窗口
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.homecare_dealer_selected, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * Sets the marker title and wires the confirm button of the inflated layout to that marker.
	 */
	public void render(Marker marker, View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setText(marker.getTitle());

		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectDealer2Act.this,
						FreeDeliveryCarAct.class);

				// There is no break, so when several providers share a name the last one wins. The
				// take and return addresses are only added when at least one name matches.
				for (int i = 0; i < providers.size(); i++) {
					if (marker.getTitle().equals(providers.get(i).getName())) {
						intent.putExtra("province", providers.get(i)
								.getProvince());
						intent.putExtra("city", providers.get(i).getCity());
						intent.putExtra("dealer", providers.get(i).getName());
						intent.putExtra("dealerId", providers.get(i).getId());
						intent.putExtra("takeAddress", takeAddress);
						intent.putExtra("returnAddress", returnAddress);
					}
				}

				// Coordinates are passed as strings, for example "30.5", not as doubles.
				if (startPoint != null && endPoint != null) {
					intent.putExtra("lat1", "" + startPoint.getLatitude());
					intent.putExtra("lon1", "" + startPoint.getLongitude());
					intent.putExtra("lat2", "" + endPoint.getLatitude());
					intent.putExtra("lon2", "" + endPoint.getLongitude());
				}

				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Both points are set only in the return step, after onClickYes has given endPoint a
			// value.
			if (startPoint != null && endPoint != null) {
				if (marker2 != null) {
					marker2.destroy();
					marker2 = null;
				}
				returnAddress = edLocation.getText().toString();
				searchDealer();
			} else {
				// Pickup step: a blank box means no pickup place was chosen yet.
				if (StringUtil.isBlank(edLocation.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请选择取车地点", Toast.LENGTH_SHORT).show();
				} else {
					Common.showQuestionDialog(this, "请继续选择送车地点",
							new Common.OnClickYesListener() {

								@Override
								public void onClickYes() {
									// Saves the pickup text before the box is reset to the
									// first-fix address and endPoint defaults to the first-fix
									// point.
									takeAddress = edLocation.getText()
											.toString();
									edLocation.setText(address);
									endPoint = point;
									tvDescribe.setText("送车地点");
									if (marker != null) {
										// Removes the pickup marker so later taps only move
										// marker2.
										marker.destroy();
										marker = null;
									}
									mMapClickMode = MAP_CLICK_Give;
								}
							});
				}
			}
			break;

		case R.id.btn_search:
			startSearchResult(edLocation.getText().toString().trim());
		}
	}

	private PoiSearch.Query startSearchQuery;

	/**
	 * 开始搜索目的地
	 */

	public void startSearchResult(String destination) {
		Common.Loading(this, "正在搜索");
		// Keyword search limited to the city of the first fix, asking for the first page of up to
		// 20 results.
		startSearchQuery = new PoiSearch.Query(destination, "", city);
		startSearchQuery.setPageNum(0);
		startSearchQuery.setPageSize(20);
		PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (rcode == 0) {
			// Results whose query is not the latest startSearchQuery are treated as no result, so
			// answers to older searches are ignored.
			if (result.getQuery().equals(startSearchQuery)) {
				Common.cancelLoading();

				List<PoiItem> poiItems = result.getPois();
				if (poiItems.size() > 0) {
					final RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this, poiItems);
					dialog.setTitle("您要找的目的地是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog, PoiItem startpoiItem) {
							edLocation.setText(startpoiItem.getTitle());
							// A picked POI sets the point of the current mode and the box text,
							// but does not move either marker.
							if (mMapClickMode == MAP_CLICK_NO) {
								startPoint = startpoiItem.getLatLonPoint();
							}
							if (mMapClickMode == MAP_CLICK_Give) {
								endPoint = startpoiItem.getLatLonPoint();
							}

						}
					});

				} else {
					Toast.makeText(getApplicationContext(), R.string.no_result,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_result,
						Toast.LENGTH_SHORT).show();
			}
		} else if (rcode == 27) {
			// Each error branch cancels the loading indicator before showing its message.
			Common.cancelLoading();
			Toast.makeText(getApplicationContext(), R.string.error_network,
					Toast.LENGTH_SHORT).show();
		} else if (rcode == 32) {
			Common.cancelLoading();
			Toast.makeText(getApplicationContext(), R.string.error_key,
					Toast.LENGTH_SHORT).show();
		} else {
			Common.cancelLoading();
			Toast.makeText(getApplicationContext(), R.string.error_other,
					Toast.LENGTH_SHORT).show();
		}
	}

}
