/*
 * Holds a single route line as text, with no parsing.
 */
package com.entity;

public class Routes {
	private String routeline;

	public String getRouteline() {
		return routeline;
	}

	public void setRouteline(String routeline) {
		this.routeline = routeline;
	}
}
