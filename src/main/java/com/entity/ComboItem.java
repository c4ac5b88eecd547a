/*
 * One line of a package; price and subtotal are kept as strings, so any arithmetic needs parsing
 * outside this class.
 */
package com.entity;

/**
 * 套餐项目：名称、单价、小计、单位
 */
public class ComboItem {

	private String name;
	private String price;
	private String subtotal;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
