/*
 * Serializable record for one points item, pairing an int id and count with text fields for its
 * identifier, name, credit, expiry and image location, all exposed through plain accessors.
 */
package com.entity;

import java.io.Serializable;

public class Points implements Serializable {
	/**
	 * The numeric id defaults to 0 and is separate from the text pointsid below.
	 */
	private int id;
	private String pointsid;
	private String name;
	/**
	 * Credit and quantity are Strings, so any arithmetic on them needs parsing by the caller
	 * first.
	 */
	private String credit;
	private String blueMeat;
	private String expire;
	private String imgurl;
	private String quantity;
	/**
	 * The count is kept as an int and defaults to 0 when never set, independent of the quantity
	 * text.
	 */
	private int num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPointsid() {
		return pointsid;
	}

	public void setPointsid(String pointsid) {
		this.pointsid = pointsid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getBlueMeat() {
		return blueMeat;
	}

	public void setBlueMeat(String blueMeat) {
		this.blueMeat = blueMeat;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
