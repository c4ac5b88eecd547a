/*
 * Serializable pair of begin and end strings; the int id field has no accessor and stays 0.
 */
package com.entity;

import java.io.Serializable;

public class BlueHistory implements Serializable {
	private int id;
	private String begin;
	private String end;

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
