// Stand-in for the AMap search SDK (com.amap.api.services.route).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult extends RouteResult {
	private final List<DrivePath> paths;

	DriveRouteResult(LatLonPoint start, LatLonPoint target, List<DrivePath> paths) {
		super(start, target);
		this.paths = paths;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
