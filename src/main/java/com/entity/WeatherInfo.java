/*
 * Serializable weather summary in which only weather, temperature and scene can be read back;
 * city, wind direction, time, adivise and comfort can only be set.
 */
package com.entity;

import java.io.Serializable;

public class WeatherInfo implements Serializable {
	/**
	 * Every field is a String that starts as null, and setters store values without any checks.
	 */
	private String city;
	private String weather;
	private String temp;
	private String windDirection;
	private String scene;
	private String time;
	private String adivise;
	private String comfort;

	public void setCity(String city) {
		this.city = city;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAdivise(String adivise) {
		this.adivise = adivise;
	}

	public void setComfort(String comfort) {
		this.comfort = comfort;
	}
}
