/*
 * Locates the user once, asks for service providers near that fix, pins each one on the map, and
 * lets the user pick one to send a request. The activity is its own location source: enabling
 * my-location makes the map call activate, which starts AMap updates into onLocationChanged. The
 * first usable fix records the address, centres the camera and starts ProviderSearchMgr, whose
 * reply arrives on handler and fills providers. The info window built by getInfoWindow matches the
 * tapped marker back to a provider by name and sends the request through ApplyMgr with the
 * remembered address.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.ConstantsNew;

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
import com.common.Common;
import com.common.MyApp;
import com.entity.Provider;
import com.manager.ApplyMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上门服务（homeCare）：定位后查找附近经销商，点选经销商后申请上门服务
 */
public class SelectDealerAct extends Activity implements LocationSource,
		AMapLocationListener, AMap.InfoWindowAdapter {
	private AMap aMap;
	private MapView mapView;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
	 * while this is non-null.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Cleared on the first fix so the camera move and provider search happen once per activity
	 * instance, even though updates keep arriving every two seconds.
	 */
	private boolean first = true;
	/**
	 * Address of the first fix, sent with the request made from the info window.
	 */
	private String address = "";
	private SharedPreferences sp;
	/**
	 * Replaced whole by handler when results arrive; the confirm button searches it by name, so
	 * its names must match the marker titles.
	 */
	private List<Provider> providers = new ArrayList<Provider>();

	/**
	 * Runs on the main thread; the loading indicator is hidden for every message, but markers are
	 * added only when what is 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			if (msg.what == 0) {
				providers = (List<Provider>) msg.getData().getParcelableArrayList("dealers").get(0);
				// Each provider becomes a marker titled with its name, and that title is the only
				// link back to the provider when the window is confirmed.
				for (Provider p : providers) {
					aMap.addMarker(new MarkerOptions()
							.position(new LatLng(Double.valueOf(p.getLat()), Double.valueOf(p.getLon())))
							.title(p.getName())
							.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_gasstation))));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_dealer);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("选择服务经销商");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same preference file supplies the stored acount and usid values sent with both the
		// search and the request.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		mapView = (MapView) findViewById(R.id.map);
		// MapView is forwarded onCreate, onResume, onPause and onDestroy from the matching
		// activity callbacks; getMap is taken only after onCreate.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setInfoWindowAdapter(this);
		aMap.setLocationSource(this);
		// Turning on my-location makes the map call activate with its listener, which starts the
		// location updates.
		aMap.setMyLocationEnabled(true);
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
		// Updates stop on pause; the next activate builds a new manager because deactivate leaves
		// it null.
		deactivate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are dropped while no listener is set, that is before activate or after deactivate.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
			// 首次定位：移动地图并按此位置查找经销商
			if (first) {
				first = false;
				address = aLocation.getAddress();
				// Zoom level 10 shows a wide area around the fix.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()), 10));
				Map<String, String> map = new HashMap<String, String>();
				map.put("longitude", "" + aLocation.getLongitude());
				map.put("latitude", "" + aLocation.getLatitude());
				// Missing preference values are sent as empty strings.
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				map.put("province", aLocation.getProvince());
				map.put("city", aLocation.getCity());
				// Common parameters for the onePoint call are merged last, so on a key clash they
				// replace the entries above.
				map.putAll(SysParam.praram(this, ConstantsNew.onePoint));
				// The current providers list is passed along; the result comes back through
				// handler.
				new ProviderSearchMgr(this, handler).searchNearDealer(map, providers);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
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

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Asks the lbs provider for a fix every 2000 ms or after 1 metre of movement; the null
			// check stops a second activate from registering twice.
			mAMapLocationManager.requestLocationUpdates("lbs", 2000, 1, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Nulling the manager lets the next activate create a fresh one.
		mAMapLocationManager = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns the same custom view as getInfoWindow, so whichever of the two the map uses
		// shows the dealer window.
		return getInfoWindow(marker);
	}

	/**
	 * 经销商信息窗口：确定即向该经销商申请上门服务
	 */
	@Override
	public View getInfoWindow(final Marker marker) {
		// A fresh view is inflated on each call, so the confirm listener captures the marker being
		// shown.
		View view = getLayoutInflater().inflate(R.layout.homecare_dealer_selected, null);
		((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
		((Button) view.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The provider is found by comparing names with the marker title; with duplicate
				// names the first match in providers wins, and no match sends nothing.
				for (Provider p : providers) {
					if (p.getName().equals(marker.getTitle())) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("dealerId", p.getId());
						map.put("guid", sp.getString("acount", ""));
						map.put("usid", sp.getString("usid", ""));
						map.put("address", address);
						// applyHomeCare common parameters are merged last and replace same-named
						// keys.
						map.putAll(SysParam.praram(SelectDealerAct.this, ConstantsNew.applyHomeCare));
						new ApplyMgr(SelectDealerAct.this).applyH2H(map);
						// Stopping at the first match sends only one request per tap.
						break;
					}
				}
			}
		});
		return view;
	}
}
