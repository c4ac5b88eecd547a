/*
 * Serializable data record for a points rule set: three texts named regular, owner and vip with
 * matching int counts, plus mode and remark texts and an info text for each. It holds values only;
 * nothing ties a text to its count, so callers must keep the pairs consistent.
 */
package com.entity;

import java.io.Serializable;

public class PointsRules implements Serializable {
	private int id;
	
	private String regular;
	private String owner;
	private String vip;
	private String remark;
	private String mode;
	
	/**
	 * Ints default to 0 when never set, so 0 cannot be told apart from a missing value here.
	 */
	private int regularNum;
	private int ownerNum;
	private int vipNum;
	
	/**
	 * Separate from mode and remark; no field is derived from another.
	 */
	private String modeInfo;
	private String remarkInfo;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRegular() {
		return regular;
	}
	public void setRegular(String regular) {
		this.regular = regular;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getRegularNum() {
		return regularNum;
	}
	public void setRegularNum(int regularNum) {
		this.regularNum = regularNum;
	}
	public int getOwnerNum() {
		return ownerNum;
	}
	public void setOwnerNum(int ownerNum) {
		this.ownerNum = ownerNum;
	}
	public int getVipNum() {
		return vipNum;
	}
	public void setVipNum(int vipNum) {
		this.vipNum = vipNum;
	}
	public String getModeInfo() {
		return modeInfo;
	}
	public void setModeInfo(String modeInfo) {
		this.modeInfo = modeInfo;
	}
	public String getRemarkInfo() {
		return remarkInfo;
	}
	public void setRemarkInfo(String remarkInfo) {
		this.remarkInfo = remarkInfo;
	}
	
}
