/*
 * Bean for one surprise item with large and small picture references, a deadline, a price, a
 * discount, a description and an int status.
 */
package com.entity;

public class Surprise {
	private String id;
	private String bigPic;
	/**
	 * The samllPic spelling is part of the accessor names, so renaming the field also renames
	 * getSamllPic and setSamllPic for every caller.
	 */
	private String samllPic;
	/**
	 * Deadline, price and discount are Strings, so comparing or computing with them needs parsing
	 * first.
	 */
	private String deadline;
	private String price;
	private String discount;
	private String descn;
	/**
	 * Status is the only int field and defaults to 0; its allowed values are set outside this
	 * class.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getSamllPic() {
		return samllPic;
	}

	public void setSamllPic(String samllPic) {
		this.samllPic = samllPic;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDescn() {
		return descn;
	}

	public void setDescn(String descn) {
		this.descn = descn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
