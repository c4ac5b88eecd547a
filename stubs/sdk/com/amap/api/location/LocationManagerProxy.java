// Stand-in for the AMap location SDK (com.amap.api.location): reports one fixed place in Beijing.
package com.amap.api.location;

import android.content.Context;
import android.location.Criteria;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return LocationProviderProxy.AMapNetwork;
	}

	/**
	 * Delivers a single fix and ignores minTime and minDistance, unlike AMap, which keeps
	 * reporting until removeUpdates is called.
	 */
	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable fix = new Runnable() {
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(new AMapLocation(provider, 39.9042, 116.4074, "北京市", "北京市",
						"东城区", "北京市东城区东华门街道正义路2号"));
			}
		};
		pending.put(listener, fix);
		handler.post(fix);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable fix = pending.remove(listener);
		if (fix != null) {
			handler.removeCallbacks(fix);
		}
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
		pending.clear();
	}
}
