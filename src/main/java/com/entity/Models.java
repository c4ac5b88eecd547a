/*
 * Only id, img and name can be read back; modelid, sn, price, cartypeId and cartypeName have
 * setters only.
 */
package com.entity;

/**
 * 车型：编号、图片、名称、型号、价格、车款编号和名称
 */
public class Models {

	/**
	 * A long with a getter but no setter, so it stays 0 on instances built through the setters;
	 * modelid is a separate string.
	 */
	private long id;
	private String modelid;
	private String img;
	private String name;
	private String sn;
	private String price;
	private String cartypeId;
	private String cartypeName;

	public long getId() {
		return id;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCartypeId(String cartypeId) {
		this.cartypeId = cartypeId;
	}

	public void setCartypeName(String cartypeName) {
		this.cartypeName = cartypeName;
	}
}
