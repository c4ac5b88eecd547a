/*
 * Holds three strings with getters and setters, does not implement Serializable, and each value is
 * null until set.
 */
package com.entity;

/**
 * 用车指南：编号、标题、图片
 */
public class CarGuide {

	private String id;
	private String title;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
