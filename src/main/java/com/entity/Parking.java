/*
 * Serializable value object for one parking place: an AMap LatLonPoint location, a title, an
 * address in the field spelled addtress, and a distance.
 */
package com.entity;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class Parking implements Serializable{
	private  LatLonPoint endPoint;
	private String title;
	private String addtress;

	/**
	 * Held as text, so comparing two values as strings would put 1200 before 900; convert first
	 * for numeric order.
	 */
	private String distance;

	public LatLonPoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(LatLonPoint endPoint) {
		this.endPoint = endPoint;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtress() {
		return addtress;
	}

	public void setAddtress(String addtress) {
		this.addtress = addtress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
