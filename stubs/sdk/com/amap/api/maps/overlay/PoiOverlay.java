// Stand-in for the AMap map SDK overlays (com.amap.api.maps.overlay): one marker per POI, no drawing.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		for (PoiItem p : pois) {
			markers.add(map.addMarker(new MarkerOptions().title(p.getTitle())
					.position(new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()))));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.destroy();
		}
		markers.clear();
	}

	/**
	 * Only recentres on the mean POI position and keeps the zoom, while the SDK also zooms to fit
	 * every POI.
	 */
	public void zoomToSpan() {
		if (pois.isEmpty()) {
			return;
		}
		double lat = 0, lon = 0;
		for (PoiItem p : pois) {
			lat += p.getLatLonPoint().getLatitude();
			lon += p.getLatLonPoint().getLongitude();
		}
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat / pois.size(), lon / pois.size())));
	}
}
