/*
 * Plain record whose lon and lat are strings, unlike the Double coordinates in AroundRiders, so
 * callers must parse them before using them as numbers.
 */
package com.entity;

public class Myfriend {
	private String username;
	private String distance;
	private String latestInfo;
	/**
	 * locateTime and distance are stored as given, with no unit or format applied.
	 */
	private String locateTime;
	private String lon;
	private String lat;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getLatestInfo() {
		return latestInfo;
	}
	public void setLatestInfo(String latestInfo) {
		this.latestInfo = latestInfo;
	}
	public String getLocateTime() {
		return locateTime;
	}
	public void setLocateTime(String locateTime) {
		this.locateTime = locateTime;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
}
