// Stand-in for the AMap search SDK (com.amap.api.services.route).
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

public class RouteBusLineItem {
	private final String name;
	private final float distance, duration;
	private final int passStationNum;
	private final BusStationItem departure, arrival;

	RouteBusLineItem(String name, float distance, float duration, int passStationNum, BusStationItem departure,
			BusStationItem arrival) {
		this.name = name;
		this.distance = distance;
		this.duration = duration;
		this.passStationNum = passStationNum;
		this.departure = departure;
		this.arrival = arrival;
	}

	public String getBusLineName() {
		return name;
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public BusStationItem getDepartureBusStation() {
		return departure;
	}

	public BusStationItem getArrivalBusStation() {
		return arrival;
	}
}
