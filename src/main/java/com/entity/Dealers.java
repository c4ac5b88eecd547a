/*
 * Only id and name can be read back; address, tel and imgUrl have setters but no getters, so
 * nothing here reads them.
 */
package com.entity;

/**
 * 下拉选择的经销商：编号、名称、地址、电话、图片
 */
public class Dealers {

	private String id;
	private String name;
	private String address;
	private String tel;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
