// Stand-in for the AMap search SDK (com.amap.api.services.route).
package com.amap.api.services.route;

public class BusStep {
	private final RouteBusLineItem busLine;

	BusStep(RouteBusLineItem busLine) {
		this.busLine = busLine;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
