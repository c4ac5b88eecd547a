// Stand-in for the AMap location SDK (com.amap.api.location).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String province, city, district, address;

	/**
	 * Package-private here, public in the SDK; tests construct it by reflection.
	 */
	AMapLocation(String provider, double lat, double lon, String province, String city, String district, String address) {
		super(provider);
		setLatitude(lat);
		setLongitude(lon);
		setTime(System.currentTimeMillis());
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
