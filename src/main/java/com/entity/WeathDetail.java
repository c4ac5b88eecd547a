/*
 * Serializable grouping of one date's limit text and scene text with the list of Weather entries
 * that belong to it.
 */
package com.entity;

import java.io.Serializable;
import java.util.List;

public class WeathDetail implements Serializable {
	private String date;
	private String limit;
	private String scene;
	/**
	 * The list is stored by reference exactly as passed; it stays null until setWeathers runs, so
	 * readers should check it before iterating.
	 */
	private List<Weather> weathers;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public List<Weather> getWeathers() {
		return weathers;
	}

	public void setWeathers(List<Weather> weathers) {
		this.weathers = weathers;
	}
}
