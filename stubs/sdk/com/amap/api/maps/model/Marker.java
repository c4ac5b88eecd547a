// Stand-in for the AMap map SDK (com.amap.api.maps.model).
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private final String title;
	private LatLng position;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.title = options.title;
		this.position = options.position;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	/**
	 * No effect here; the SDK closes the shown info window.
	 */
	public void hideInfoWindow() {
	}

	public void destroy() {
		owner.remove(this);
	}
}
