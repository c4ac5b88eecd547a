/*
 * id has a setter but no getter; title, img, url and type have both accessors, and type is a
 * String, not a number.
 */
package com.entity;

/**
 * 配件：编号、标题、图片、链接、类型（0 介绍，1 真伪）
 */
public class Fitting {

	private String id;
	private String title;
	private String img;
	private String url;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
