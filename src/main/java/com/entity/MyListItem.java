/*
 * Serializable list entry with name, pcode, cityid, city and id strings.
 */
package com.entity;

import java.io.Serializable;

/**
 * 下拉列表的一项：名称、编号和所属城市
 */
public class MyListItem implements Serializable {

	private String name;
	private String pcode;
	private String cityid;
	private String city;
	/**
	 * Has a getter but no setter, so it reads null on items filled through the setters.
	 */
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}
}
