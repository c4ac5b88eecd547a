/*
 * Serializable entry whose state int can be set but not read, since it has no getter; name and
 * imgUrl have both accessors.
 */
package com.entity;

import java.io.Serializable;

/**
 * 首页快捷入口：名称、是否显示在首页、图标文件名
 */
public class Guessyoulike implements Serializable {

	private String name;
	private int state;
	private String imgUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
