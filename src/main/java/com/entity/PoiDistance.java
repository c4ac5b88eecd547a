/*
 * Holds one int distance that can only be read here and is 0 unless filled by other means.
 */
package com.entity;

public class PoiDistance {
	private int distance;

	public int getDistance() {
		return distance;
	}
}
