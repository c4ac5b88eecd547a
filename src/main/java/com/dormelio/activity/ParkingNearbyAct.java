/*
 * Finds the device location, searches nearby POIs for keyword and lists them; choosing one plans a
 * driving route and opens the navigation screen. The first location fix stops updates, stores the
 * start point in lp and starts an asynchronous POI search. The results become Parking rows for
 * ParkingNearAdapter, which is given handler to report a chosen row. Subclasses change only
 * keyword.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ParkingNearAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.common.MyApp;
import com.entity.Parking;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 附近停车场：定位后搜索周边2公里内的停车场，可直接驾车导航
 */
public class ParkingNearbyAct extends Activity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
	/**
	 * Read in onCreate for the title and in onLocationChanged for the search, so a subclass must
	 * set it before super.onCreate.
	 */
	protected String keyword = "停车场";
	private LocationManagerProxy locationManager;
	/**
	 * Start point for routing. It is set on the first fix, before any row exists, so handler
	 * always has it.
	 */
	private LatLonPoint lp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_parking_nearby);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("附近" + keyword);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 1, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Stops updates after the first fix so that only one search is made.
		locationManager.removeUpdates(this);
		lp = new LatLonPoint(location.getLatitude(), location.getLongitude());
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", location.getCity()));
		// Limits results to a 2000 m radius around lp.
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A non-zero rCode, a null result or an empty POI list shows a toast and leaves the list
		// empty.
		if (rCode != 0 || result == null || result.getPois().isEmpty()) {
			Toast.makeText(this, "附近没有找到" + keyword, Toast.LENGTH_SHORT).show();
			return;
		}
		List<Parking> list = new ArrayList<Parking>();
		for (PoiItem item : result.getPois()) {
			Parking parking = new Parking();
			parking.setEndPoint(item.getLatLonPoint());
			parking.setTitle(item.getTitle());
			parking.setAddtress(item.getSnippet());
			// The distance the search reports for each POI is turned into text for display.
			parking.setDistance(String.valueOf(item.getDistance()));
			list.add(parking);
		}
		((ListView) findViewById(R.id.list_common)).setAdapter(new ParkingNearAdapter(this,
				R.layout.item_parking_list, list, handler));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 carries the chosen Parking under "entity"; other codes are ignored.
			if (msg.what == 0) {
				LatLonPoint end = ((Parking) msg.getData().getSerializable("entity")).getEndPoint();
				boolean ok = AMapNavi.getInstance(ParkingNearbyAct.this).calculateDriveRoute(
						Arrays.asList(new NaviLatLng(lp.getLatitude(), lp.getLongitude())),
						Arrays.asList(new NaviLatLng(end.getLatitude(), end.getLongitude())), null,
						AMapNavi.DrivingDefault);
				// The navigation screen opens only when calculateDriveRoute reports true.
				if (ok) {
					startActivity(new Intent(ParkingNearbyAct.this, SimpleNaviActivity.class));
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the location manager when the screen closes, even if no fix ever came.
		locationManager.destory();
		super.onDestroy();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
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
}
