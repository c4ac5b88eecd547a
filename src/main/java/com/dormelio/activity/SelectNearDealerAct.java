/*
 * Lets the user pick a dealer, either from map markers near their current position or through a
 * province, city and dealer chain of lookups. The map uses this activity as its location source,
 * so activate starts AMap location updates. The first fix that carries a city moves the camera and
 * calls searchDealer. Replies come back as messages to the handler, which draws dealer markers or
 * fills the three selector views. Opening a marker's info window also selects that dealer, and
 * confirm writes the selection to the "common_data" preferences and closes.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.common.Common;
import com.common.MyApp;
import com.entity.Provider;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectNearDealerAct extends Activity implements
		LocationSource, AMapLocationListener, OnMarkerClickListener,
		OnMapClickListener, InfoWindowAdapter,OnClickListener {
	private AMap aMap;
	private MapView mapView;
	private LocationManagerProxy mAMapLocationManager;
	private OnLocationChangedListener mListener;
	/**
	 * Stays true until a fix with a city has been handled, so the camera jump and the dealer
	 * search run once per activity instance.
	 */
	private boolean first = true;
	private MarkerOptions markerOption;
	private Marker marker2;
	private TextView tvProvince,tvCity,tvDealer;
	private Button btnConfirm;
	
	
	private SharedPreferences sp;
	/**
	 * Replaced as a whole by handler case 0; render matches marker titles against it to find the
	 * selected dealer.
	 */
	private List<Provider> providers = new ArrayList<Provider>();
	private double geoLng;
	private double geoLat;
	private String province ="";
	private String city = "";
	/**
	 * Set only by handler case 8 and read when the dealer selector is tapped.
	 */
	private String cityid;
	private String saler;
	/**
	 * Set by handler case 7 or by render, and saved as dealerNearId on confirm; it stays null
	 * until one of them runs.
	 */
	private String salerid;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Every message hides the loading indicator first, whatever its code.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:

				Bundle b = msg.getData();

				// The "dealers" entry is a list whose first element is itself the provider list,
				// hence the unchecked cast.
				ArrayList alloil = b.getParcelableArrayList(
						"dealers");
				providers = (List<Provider>) alloil.get(0);
				for (int i = 0; i < providers.size(); i++) {

					markerOption = new MarkerOptions();
					// Coordinates arrive as strings; Double.valueOf throws NumberFormatException
					// on a non-numeric value and the loop stops there.
					markerOption.position(new LatLng( Double.valueOf(providers.get(i).getLat()),Double.valueOf(providers.get(i).getLon())));
					markerOption.title(providers.get(i).getName());
					markerOption.perspective(true);
					markerOption.draggable(true);

					markerOption.icon(BitmapDescriptorFactory
							.fromBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.iv_gasstation)));
					markerOption.setFlat(true);

					aMap.addMarker(markerOption);
				}

				break;
			// A new province resets city and dealer to the "请选择" placeholder, which the confirm
			// and dealer clicks test for.
			case 9:
				Bundle bprov = msg.getData();
				String pro = bprov.getString("province");
				tvProvince.setText(pro);
				tvCity.setText("请选择");
				tvDealer.setText("请选择");
				
				break;
			case 8:
				Bundle bcity = msg.getData();
				// This local city hides the field of the same name, so the field used by
				// searchDealer keeps its earlier value.
				String city = bcity.getString("city");
				cityid = bcity.getString("id");
				tvDealer.setText("请选择");
				tvCity.setText(city);
				break;
			case 7:
				Bundle bsaler = msg.getData();
				 saler = bsaler.getString("salername");
				 salerid = bsaler.getString("id");
				tvDealer.setText(saler);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_near_dealer);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("选择经销商");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// Supplies the account values read in searchDealer and receives the chosen dealer on
		// confirm.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		
		initView();
	}
	public void initView(){
		
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);
		
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		
		tvDealer = (TextView)findViewById(R.id.tv_saler);
		tvDealer.setOnClickListener(this);
		
		btnConfirm =(Button)findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops updates and clears mListener, so fixes are ignored until activate runs again.
		deactivate();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The null check keeps the listeners and location setup from being applied twice.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setInfoWindowAdapter(this);
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式

	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created only when absent, so a repeated activate does not register a
		// second update request; updates come at most every 2000 ms and after 1 m of movement.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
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
		// Cleared so the next activate builds a fresh manager.
		mAMapLocationManager = null;
	}

	/*
	 * 搜索经销商
	 */
	public void searchDealer() {

		Map<String, String> map = new HashMap<String, String>();
		// String concatenation turns the doubles into text, for example 116.4 becomes "116.4".
		map.put("longitude", "" + geoLng);
		map.put("latitude", "" + geoLat);

		// A missing "acount" or "usid" key sends an empty string.
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));

		
		 
		map.put("province", province);
		map.put("city", city);
		// putAll runs last, so any system parameter with the same key overwrites the value set
		// above.
		map.putAll(SysParam.praram(this, ConstantsNew.onePoint));
		ProviderSearchMgr mgr = new ProviderSearchMgr(this, handler);
		// Results arrive later through the handler rather than as a return value.
		mgr.searchNearDealer(map, providers);

	}

	/**
	 * 自定义信息窗口内容
	 */
	@Override
	public View getInfoContents(Marker maker) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.dealer_info_contents, null);
		render(maker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker maker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.dealer_info_window, null);
		render(maker, infoWindow);
		return infoWindow;
	}

	/**
	 * Fills the title and, by matching the marker title against provider names, copies that
	 * dealer's province, city, name and id into the selectors; the loop does not break, so with
	 * duplicate names the last match wins.
	 */
	public void render(Marker marker, View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setText(marker.getTitle());
		for (int i = 0; i < providers.size(); i++) {
			if (marker.getTitle().equals(providers.get(i).getName())) {

				tvProvince.setText(providers.get(i).getProvince());
				tvCity.setText(providers.get(i).getCity());
				
				tvDealer.setText(providers.get(i).getName());
				
				salerid = providers.get(i).getId();
				

			}

		}
	}

	/**
	 * The plain Android location callbacks are left empty; the AMapLocation overload below handles
	 * fixes.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A failed fix has no city; it is skipped, so the first fix with one starts the search.
		if (mListener != null && aLocation != null && StringUtil.isNotBlank(aLocation.getCity())) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// Turns the blue dot to match the current camera bearing.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
			// Only the first such fix moves the camera and starts the dealer search. The flag is
			// never reset, so later fixes, including those after onPause and a fresh activate(),
			// only update the blue dot.
			if (first) {
				LatLng latlng = new LatLng(aLocation.getLatitude(),
						aLocation.getLongitude());

				// Zoom level 10 centres on the first fix.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));

				first = false;

				city = aLocation.getCity();
				province = aLocation.getProvince();

				geoLng = aLocation.getLongitude();
				geoLat = aLocation.getLatitude();
				
					// Falls back to the city so the request never carries a blank province.
					if (StringUtil.isBlank(province)) {
						province = city;
					}
				
				
				searchDealer();

			}

		}
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {

		// Remembers the tapped marker for onMapClick; returning false leaves the default click
		// handling to the map.
		if (arg0 != null) {
			marker2 = arg0;
		}

		return false;

	}

	@Override
	public void onMapClick(LatLng arg0) {

		// Tapping empty map closes the last tapped marker's info window.
		if (marker2 != null) {
			marker2.hideInfoWindow();
		}
	}
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.tv_province:
			
			// Each tap builds a new manager bound to the handler, and the reply updates the views
			// through it.
			ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(SelectNearDealerAct.this,handler);
			providerSearchMgr.searchProvince();
			
			break;
		case R.id.tv_city:
			
			ProviderSearchMgr providerSearchMgr1 = new ProviderSearchMgr(SelectNearDealerAct.this,handler);
			// Sends the displayed province text, which may come from a province lookup or from
			// render.
			providerSearchMgr1.searchCity(tvProvince.getText().toString());
			
			break;
		case R.id.btn_confirm:
			// The placeholder means no dealer has been chosen through case 7 or render yet.
			if ("请选择".equals(tvDealer.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请选择经销商", Toast.LENGTH_SHORT).show();
				break;
			}
			// Each key is written by its own synchronous commit, so a failure part way leaves the
			// earlier keys saved.
			sp.edit().putString("dealerNearId", salerid).commit();
			sp.edit().putString("dealerNearName", tvDealer.getText().toString()).commit();
			sp.edit().putString("dealerNearProvince", tvProvince.getText().toString()).commit();
			sp.edit().putString("dealerNearCity", tvCity.getText().toString()).commit();
			
			finish();
			
			break;
		case R.id.tv_saler:
			
			// A city must be shown first; cityid comes only from handler case 8, so a city filled
			// by render passes whatever cityid held before.
			if("请选择".equals(tvCity.getText().toString().trim())){
					
				Toast.makeText(getApplicationContext(), 
							"请选择正确的省市", 
							Toast.LENGTH_SHORT).show();
			}else{
				ProviderSearchMgr providerSearchMgr2 = new ProviderSearchMgr(SelectNearDealerAct.this,handler);
				providerSearchMgr2.searchSaler(cityid);
			}
			
			
			break;
			
			
		
		default: break;
		
		
		}
		
		
	}

}
