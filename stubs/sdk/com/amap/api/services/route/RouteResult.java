// Stand-in for the AMap search SDK (com.amap.api.services.route).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteResult {
	private final LatLonPoint start, target;

	RouteResult(LatLonPoint start, LatLonPoint target) {
		this.start = start;
		this.target = target;
	}

	public LatLonPoint getStartPos() {
		return start;
	}

	public LatLonPoint getTargetPos() {
		return target;
	}
}
