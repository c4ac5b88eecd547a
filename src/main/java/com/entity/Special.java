/*
 * Bean for one special offer, carrying its provider name and distance, title, contact numbers,
 * content, price terms and usage notes; every value is a String that starts as null.
 */
package com.entity;

public class Special {
	/**
	 * The id can be set, but this class offers no getter for it.
	 */
	private String id;
	private String distance;
	private String providerName;
	private String title;
	/**
	 * mobs and mob are separate fields with their own accessors; nothing here keeps the two in
	 * step.
	 */
	private String mobs;
	private String mob;
	private String content;
	/**
	 * Discount and price stay as text, so any calculation or formatting of amounts is left to the
	 * code that reads them.
	 */
	private String discount;
	private String price;
	/**
	 * The expiry date is free text; no format or range check happens here.
	 */
	private String expiryDate;
	/**
	 * Booking reminder, usage rule and usage time are display text passed through unchanged.
	 */
	private String bookremind;
	private String userrule;
	private String usetime;

	public void setId(String id) {
		this.id = id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMobs() {
		return mobs;
	}

	public void setMobs(String mobs) {
		this.mobs = mobs;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getBookremind() {
		return bookremind;
	}

	public void setBookremind(String bookremind) {
		this.bookremind = bookremind;
	}

	public String getUserrule() {
		return userrule;
	}

	public void setUserrule(String userrule) {
		this.userrule = userrule;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}
}
