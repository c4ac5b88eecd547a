/*
 * Carries a name and title, plus a String id that this class only writes; every field starts as
 * null.
 */
package com.entity;

public class Preferential {
	private String id;
	private String name;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
