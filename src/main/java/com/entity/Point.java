/*
 * Holds a boxed Integer distance, so an unset value reads as null rather than 0.
 */
package com.entity;

public class Point {
	private Integer distance;

	public Integer getDistance() {
		return distance;
	}
}
