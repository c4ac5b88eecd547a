// Stand-in for the AMap navigation SDK (com.amap.api.navi.model).
package com.amap.api.navi.model;

public class NaviLatLng {
	private double latitude, longitude;

	public NaviLatLng() {
	}

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
