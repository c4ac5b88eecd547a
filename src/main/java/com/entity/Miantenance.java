/*
 * Serializable package description with nine strings, each with a getter and setter and no other
 * logic.
 */
package com.entity;

import java.io.Serializable;

/**
 * 保养套餐：编号、名称、价格、有效期、预约提醒、使用时间、使用规则、优惠价、内容
 */
public class Miantenance implements Serializable {

	private String id;
	private String title;
	/**
	 * price and discountPrice are independent strings; nothing here checks that either is numeric
	 * or that the discount is lower.
	 */
	private String price;
	/**
	 * availableDate, bookRemind, useTime and useRule are kept verbatim; no date parsing or rule
	 * checking happens here.
	 */
	private String availableDate;
	private String bookRemind;
	private String useTime;
	private String useRule;
	private String discountPrice;
	private String content;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAvailableDate() {
		return availableDate;
	}

	public void setAvailableDate(String availableDate) {
		this.availableDate = availableDate;
	}

	public String getBookRemind() {
		return bookRemind;
	}

	public void setBookRemind(String bookRemind) {
		this.bookRemind = bookRemind;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
