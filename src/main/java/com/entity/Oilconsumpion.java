/*
 * Serializable record that holds mileage and oil amounts as doubles and cost and consumption
 * values as strings.
 */
package com.entity;

import java.io.Serializable;

public class Oilconsumpion implements Serializable {
	/**
	 * No accessor exists, so id stays 0.
	 */
	private int id;
	private String jstime;
	/**
	 * scmileage, bcmileage and mileage are separate doubles; nothing here computes one from the
	 * others, and each keeps the value it was set to.
	 */
	private double scmileage;
	private double bcmileage;
	private double mileage;
	private double oilmass;
	/**
	 * cost, consumption and consumcost are strings, so any arithmetic with the double fields needs
	 * parsing first.
	 */
	private String cost;
	private String consumption;
	private String consumcost;

	public String getJstime() {
		return jstime;
	}

	public void setJstime(String jstime) {
		this.jstime = jstime;
	}

	public double getScmileage() {
		return scmileage;
	}

	public void setScmileage(double scmileage) {
		this.scmileage = scmileage;
	}

	public double getBcmileage() {
		return bcmileage;
	}

	public void setBcmileage(double bcmileage) {
		this.bcmileage = bcmileage;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public double getOilmass() {
		return oilmass;
	}

	public void setOilmass(double oilmass) {
		this.oilmass = oilmass;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	public String getConsumcost() {
		return consumcost;
	}

	public void setConsumcost(String consumcost) {
		this.consumcost = consumcost;
	}
}
