/*
 * Requests location updates and starts a 12-second timer, and whichever comes first decides the
 * next screen. A fix with a city opens SelectCityAct with the province and city. A fix without a
 * city, or the timeout, opens CityAct, and open stops both sources before finishing.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import basic.util.StringUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.MyApp;
import com.dormelio.R;

/**
 * 首次运行：定位所在城市，定位到则确认城市，否则手动选择城市
 */
public class InitAct extends Activity implements AMapLocationListener, Runnable {

	private LocationManagerProxy aMapLocManager;
	private Handler handler = new Handler();
	/**
	 * Set by the first call to open, so later fixes or the timer do nothing.
	 */
	private boolean located;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_init);
		MyApp.getInstance().addActivity(this);

		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Updates come every 2000 ms or 10 m, but only the first fix is used.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		// 12秒内没有定位结果则手动选择城市
		handler.postDelayed(this, 12000);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && StringUtil.isNotBlank(location.getCity())) {
			Intent intent = new Intent(this, SelectCityAct.class);
			intent.putExtra("province", location.getProvince());
			intent.putExtra("city", location.getCity());
			open(intent);
		} else {
			open(new Intent(this, CityAct.class));
		}
	}

	@Override
	public void run() {
		open(new Intent(this, CityAct.class));
	}

	private void open(Intent intent) {
		if (located) {
			return;
		}
		located = true;
		// Cancels the pending timeout so it cannot start CityAct after a fix.
		handler.removeCallbacks(this);
		stopLocation();
		startActivity(intent);
		finish();
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Nulled so that the call from onDestroy after open does not destroy the manager a second
		// time.
		aMapLocManager = null;
	}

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
	protected void onDestroy() {
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}
}
