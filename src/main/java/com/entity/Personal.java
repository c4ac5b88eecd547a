/*
 * Serializable holder for one person's profile: identity, contact, location and car details, each
 * value kept exactly as given and read or written only through its paired getter and setter, with
 * no checks or conversion.
 */
package com.entity;

import java.io.Serializable;

/**
 * 个人资料的本地缓存（FinalDb 表 Personal）
 */
public class Personal implements Serializable {

	private int id;
	/**
	 * Every String field starts as null, so a getter returns null for any property whose setter
	 * never ran; the int id starts at 0.
	 */
	private String name;
	private String sex;
	/**
	 * Birthday is free text, and no date format is enforced here, so any parsing or comparison is
	 * left to the code that reads it.
	 */
	private String birthday;
	/**
	 * The phone number is held as a String, so leading zeros or a plus sign are kept as entered.
	 */
	private String mob;
	private String email;
	private String province;
	private String city;
	private String country;
	private String address;
	/**
	 * Car type, structure and number are plain text with no cross-field checks; nothing here ties
	 * carNum to carType.
	 */
	private String carType;
	private String carStruct;
	private String carNum;
	/**
	 * Purchase day is also free text; like birthday it must be parsed by callers before any date
	 * arithmetic.
	 */
	private String buyDay;
	private String reTeYue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarStruct() {
		return carStruct;
	}

	public void setCarStruct(String carStruct) {
		this.carStruct = carStruct;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getBuyDay() {
		return buyDay;
	}

	public void setBuyDay(String buyDay) {
		this.buyDay = buyDay;
	}

	public String getReTeYue() {
		return reTeYue;
	}

	public void setReTeYue(String reTeYue) {
		this.reTeYue = reTeYue;
	}
}
