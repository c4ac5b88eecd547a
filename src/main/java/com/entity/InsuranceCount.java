/*
 * Data record for one saved insurance calculation: a car price, ten further string amounts, a time
 * text and a total, mapped by the afinal Table annotation to a table named InsuranceCount. It is
 * Serializable, so a whole record can travel through Java serialization. It computes nothing
 * itself: total is never derived from the other fields here and stays null unless set.
 */
package com.entity;

import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;

@Table(name = "InsuranceCount")
public class InsuranceCount implements Serializable {

	/**
	 * Stays 0 until set; nothing in this class assigns it.
	 */
	private int id;
	private String carMoney;
	/**
	 * These ten fields hold String values despite the int in their names; nothing here parses
	 * them, so a caller that adds them up must convert each one and handle null or non-numeric
	 * text.
	 */
	private String edjqxint;
	private String dsfint;
	private String clssxint;
	private String qcdqxint;
	private String blddpsxint;
	private String zrssxint;
	private String bjmptyxint;
	private String wgzrxint;
	private String csryzrxint;
	private String cshhxint;
	
	/**
	 * Kept as free text; no date format is enforced.
	 */
	private String timeStr;
	private String total;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCarMoney() {
		return carMoney;
	}
	public void setCarMoney(String carMoney) {
		this.carMoney = carMoney;
	}
	public String getEdjqxint() {
		return edjqxint;
	}
	public void setEdjqxint(String edjqxint) {
		this.edjqxint = edjqxint;
	}
	public String getDsfint() {
		return dsfint;
	}
	public void setDsfint(String dsfint) {
		this.dsfint = dsfint;
	}
	public String getClssxint() {
		return clssxint;
	}
	public void setClssxint(String clssxint) {
		this.clssxint = clssxint;
	}
	public String getQcdqxint() {
		return qcdqxint;
	}
	public void setQcdqxint(String qcdqxint) {
		this.qcdqxint = qcdqxint;
	}
	public String getBlddpsxint() {
		return blddpsxint;
	}
	public void setBlddpsxint(String blddpsxint) {
		this.blddpsxint = blddpsxint;
	}
	public String getZrssxint() {
		return zrssxint;
	}
	public void setZrssxint(String zrssxint) {
		this.zrssxint = zrssxint;
	}
	public String getBjmptyxint() {
		return bjmptyxint;
	}
	public void setBjmptyxint(String bjmptyxint) {
		this.bjmptyxint = bjmptyxint;
	}
	public String getWgzrxint() {
		return wgzrxint;
	}
	public void setWgzrxint(String wgzrxint) {
		this.wgzrxint = wgzrxint;
	}
	public String getCsryzrxint() {
		return csryzrxint;
	}
	public void setCsryzrxint(String csryzrxint) {
		this.csryzrxint = csryzrxint;
	}
	public String getCshhxint() {
		return cshhxint;
	}
	public void setCshhxint(String cshhxint) {
		this.cshhxint = cshhxint;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	
	
	
}
