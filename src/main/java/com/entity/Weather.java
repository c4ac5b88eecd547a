/*
 * Serializable weather entry for one city: condition, temperature, weekday and wind as Strings,
 * plus an int id and state.
 */
package com.entity;

import java.io.Serializable;

public class Weather implements Serializable {
	private int id;
	private String cityName;
	/**
	 * Field and accessors keep the weateher spelling, so callers use getWeateher and setWeateher.
	 */
	private String weateher;
	private String temp;
	private String week;
	private String wind;
	/**
	 * state defaults to 0 and can be set, but this class offers no getter for it; id has no
	 * accessor either.
	 */
	private int state;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getWeateher() {
		return weateher;
	}

	public void setWeateher(String weateher) {
		this.weateher = weateher;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setState(int state) {
		this.state = state;
	}
}
