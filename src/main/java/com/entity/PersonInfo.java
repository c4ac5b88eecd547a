/*
 * Serializable account profile filled through setters and read through getters. It holds contact,
 * identity, membership and points data plus N-prefixed extra profile fields as strings, along with
 * the ints type, isPay and level and the boolean tlc. Nothing here validates or converts values,
 * so dates, counts and flags keep whatever string or int was set.
 */
package com.entity;

import java.io.Serializable;

/**
 * 会员账户信息（currentMembershipData / findTlcAccessInfo / findBuyCarInfo）
 */
public class PersonInfo implements Serializable {

	private String phone;
	private String sex;
	private String name;
	private String cardType;
	private String email;
	/**
	 * idcard and cardType are independent strings with no format check.
	 */
	private String idcard;
	private String address;
	/**
	 * pickName is kept apart from name, and both have full accessors.
	 */
	private String pickName;
	/**
	 * memberLevel (a string) and level (an int) are separate fields; nothing links them, so each
	 * must be set on its own.
	 */
	private String memberLevel;
	private String registTime;
	/**
	 * loginTime, membershipTime, hobby and memberCarnum are write-only: they have setters but no
	 * getters.
	 */
	private String loginTime;
	private String membershipTime;
	private String hobby;
	/**
	 * birth is a plain string; no date format is enforced.
	 */
	private String birth;
	private String memberCarnum;
	/**
	 * integral, jingYanZhi and blueBean are stored as strings, so adding or comparing them needs
	 * parsing first.
	 */
	private String integral;
	private String jingYanZhi;
	private String blueBean;
	/**
	 * Accessor names keep the N prefix with its capital, for example getNJob and setNJob, and each
	 * N field has both accessors.
	 */
	private String NJob;
	private String NOffice;
	/**
	 * province, city and area are separate strings; no link between them is checked.
	 */
	private String province;
	private String city;
	private String area;
	private String NMainContact;
	private String NMainTelePhone;
	private String NTelePhone;
	private String NTransactionTime;
	/**
	 * NIsMarriage is a string, not a boolean, and this class fixes no allowed values.
	 */
	private String NIsMarriage;
	private String NEducational;
	private String NMarriageDay;
	private String NRemark;
	/**
	 * type, isPay and level stay 0 until set; their meanings are not encoded in this class.
	 */
	private int type;
	private int isPay;
	private int level;
	/**
	 * tlc has a setter only, so it cannot be read back here; it is false until set.
	 */
	private boolean tlc;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPickName() {
		return pickName;
	}

	public void setPickName(String pickName) {
		this.pickName = pickName;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getRegistTime() {
		return registTime;
	}

	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setMembershipTime(String membershipTime) {
		this.membershipTime = membershipTime;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setMemberCarnum(String memberCarnum) {
		this.memberCarnum = memberCarnum;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getJingYanZhi() {
		return jingYanZhi;
	}

	public void setJingYanZhi(String jingYanZhi) {
		this.jingYanZhi = jingYanZhi;
	}

	public String getBlueBean() {
		return blueBean;
	}

	public void setBlueBean(String blueBean) {
		this.blueBean = blueBean;
	}

	public String getNJob() {
		return NJob;
	}

	public void setNJob(String NJob) {
		this.NJob = NJob;
	}

	public String getNOffice() {
		return NOffice;
	}

	public void setNOffice(String NOffice) {
		this.NOffice = NOffice;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getNMainContact() {
		return NMainContact;
	}

	public void setNMainContact(String NMainContact) {
		this.NMainContact = NMainContact;
	}

	public String getNMainTelePhone() {
		return NMainTelePhone;
	}

	public void setNMainTelePhone(String NMainTelePhone) {
		this.NMainTelePhone = NMainTelePhone;
	}

	public String getNTelePhone() {
		return NTelePhone;
	}

	public void setNTelePhone(String NTelePhone) {
		this.NTelePhone = NTelePhone;
	}

	public String getNTransactionTime() {
		return NTransactionTime;
	}

	public void setNTransactionTime(String NTransactionTime) {
		this.NTransactionTime = NTransactionTime;
	}

	public String getNIsMarriage() {
		return NIsMarriage;
	}

	public void setNIsMarriage(String NIsMarriage) {
		this.NIsMarriage = NIsMarriage;
	}

	public String getNEducational() {
		return NEducational;
	}

	public void setNEducational(String NEducational) {
		this.NEducational = NEducational;
	}

	public String getNMarriageDay() {
		return NMarriageDay;
	}

	public void setNMarriageDay(String NMarriageDay) {
		this.NMarriageDay = NMarriageDay;
	}

	public String getNRemark() {
		return NRemark;
	}

	public void setNRemark(String NRemark) {
		this.NRemark = NRemark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTlc(boolean tlc) {
		this.tlc = tlc;
	}
}
