// Stand-in for the AMap geocoding SDK (com.amap.api.services.geocoder): reverse geocodes from the place table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers from the nearest table place instead of the AMap server, with a full address only
	 * within the query radius.
	 */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint p = query.point;
		String[] row = Places.nearest(p, null);
		double d = Places.distance(p, Places.point(row));
		String address = null;
		if (d <= query.radius) {
			address = Places.CITY + row[2] + row[3] + row[0];
		} else if (d <= 30000) {
			address = Places.CITY + row[2];
		}
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onRegeocodeSearched(result, 0);
			}
		});
	}
}
