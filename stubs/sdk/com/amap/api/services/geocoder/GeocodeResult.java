// Stand-in for the AMap geocoding SDK (com.amap.api.services.geocoder); the app asks for no forward geocoding.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private List<GeocodeAddress> addresses;

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
