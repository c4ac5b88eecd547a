/*
 * Serializable record of identifiers, status, reason, buyer and car details, price, seller and
 * club fields; all are strings except the int id.
 */
package com.entity;

import java.io.Serializable;

public class Incoice implements Serializable {
	/**
	 * getId reads this int, but it has no setter, so through this class it stays 0.
	 */
	private int id;
	/**
	 * invoiceid and userid are write-only: they have setters but no getters.
	 */
	private String invoiceid;
	private String userid;
	private String reason;
	/**
	 * status and reason are free-form strings; no allowed values are enforced.
	 */
	private String status;
	private String createTime;
	private String number;
	private String buyer;
	private String phone;
	private String idCard;
	private String carNum;
	private String carType;
	private String price;
	private String saler;
	/**
	 * clubpwd and clubAccount have getters only, and nothing here assigns them, so they read null
	 * on instances built through the setters.
	 */
	private String clubpwd;
	private String clubAccount;

	public int getId() {
		return id;
	}

	public void setInvoiceid(String invoiceid) {
		this.invoiceid = invoiceid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getClubpwd() {
		return clubpwd;
	}

	public String getClubAccount() {
		return clubAccount;
	}
}
