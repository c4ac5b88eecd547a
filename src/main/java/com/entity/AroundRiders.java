/*
 * Serializable record of distance, locate time, names, latest text, coordinates and a hasAttented
 * flag; distance and locate time stay strings exactly as set.
 */
package com.entity;

import java.io.Serializable;

public class AroundRiders implements Serializable {
	private String distance;
	private String locateTime;
	/**
	 * userid and usid have setters only, so they can be stored but not read back through this
	 * class.
	 */
	private String userid;
	private String username;
	private String usid;
	private String latestInfo;
	/**
	 * Boxed coordinates: getLat and getLon return null until set.
	 */
	private Double lat;
	private Double lon;
	/**
	 * false until setHasAttented is called.
	 */
	private boolean hasAttented;
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getLocateTime() {
		return locateTime;
	}
	public void setLocateTime(String locateTime) {
		this.locateTime = locateTime;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsid(String usid) {
		this.usid = usid;
	}
	public String getLatestInfo() {
		return latestInfo;
	}
	public void setLatestInfo(String latestInfo) {
		this.latestInfo = latestInfo;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public Double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public boolean isHasAttented() {
		return hasAttented;
	}
	public void setHasAttented(boolean hasAttented) {
		this.hasAttented = hasAttented;
	}
}
