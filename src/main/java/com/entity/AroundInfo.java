/*
 * Serializable value holder with text fields, coordinates, a reply count and paging counters; it
 * has no behaviour beyond its accessors.
 */
package com.entity;

import java.io.Serializable;

public class AroundInfo implements Serializable {
	private String area;
	private String content;
	private String createTime;
	private String id;
	private String imgPath;
	private String userId;
	private String para;
	private String op;
	/**
	 * Boxed Doubles, so getLat and getLon return null until set; the setters take primitive
	 * doubles, which are autoboxed.
	 */
	private Double lat;
	private Double lon;
	/**
	 * replyCount, page and totalpage are plain ints and stay 0 until set.
	 */
	private int replyCount;
	private int page;
	private int totalpage;
	/**
	 * Write-only: logo has a setter but no getter.
	 */
	private boolean logo;
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPara() {
		return para;
	}
	public void setPara(String para) {
		this.para = para;
	}
	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public Double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public void setLogo(boolean logo) {
		this.logo = logo;
	}
}
