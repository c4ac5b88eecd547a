/*
 * Bean for one provider record; every value, numeric ones included, is held as a String and passed
 * through unchanged by its getter and setter.
 */
package com.entity;

/**
 * 经销商：编号、距离、省市、地址、图片、名称、电话、坐标、救援电话、评分、是否收藏
 */
public class Provider {

	private String id;
	/**
	 * Distance is text, so sorting or comparing providers by it requires parsing first; null means
	 * it was never set.
	 */
	private String distance;
	private String province;
	private String city;
	private String address;
	private String imgUrl;
	private String name;
	private String phone;
	/**
	 * Latitude and longitude are kept as Strings and must be converted to numbers before any map
	 * or distance use.
	 */
	private String lat;
	private String lon;
	private String helptel;
	/**
	 * Score is also text, and its scale and format are not checked here.
	 */
	private String score;
	/**
	 * The favourite flag is a String rather than a boolean, so callers decide the state by
	 * comparing its text.
	 */
	private String favourite;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getHelptel() {
		return helptel;
	}

	public void setHelptel(String helptel) {
		this.helptel = helptel;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFavourite() {
		return favourite;
	}

	public void setFavourite(String favourite) {
		this.favourite = favourite;
	}
}
