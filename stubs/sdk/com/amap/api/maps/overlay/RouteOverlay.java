// Stand-in for the AMap map SDK overlays (com.amap.api.maps.overlay): start and end markers, no drawing.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	private final AMap map;
	private final LatLonPoint start, end;
	private final List<Marker> markers = new ArrayList<Marker>();

	RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = start;
		this.end = end;
	}

	/**
	 * Adds only start and end markers; the SDK also draws the route line.
	 */
	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude())).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude())).title("终点")));
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.destroy();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((start.getLatitude() + end.getLatitude()) / 2,
				(start.getLongitude() + end.getLongitude()) / 2)));
	}
}
