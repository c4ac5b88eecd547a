/*
 * ORMLite entity for one saved policy lookup, stored in table PolicyHistory with upper-case column
 * names; it holds a query type code, policy number, insured identity number, insured name and card
 * number, all as strings.
 */
package com.example.chinalife.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PolicyHistory")
public class PolicyHistory {
	/**
	 * generatedId lets ORMLite assign the id on insert, so a new object should leave it at 0.
	 */
	@DatabaseField(columnName = "ID", generatedId = true)
	private int id;
	@DatabaseField(columnName = "QUERYTYPECODE")
	private String queryTypeCode;
	@DatabaseField(columnName = "POLICYNO")
	private String policyNo;
	@DatabaseField(columnName = "INSIDENTIFYNUMBER")
	private String InsIdentifyNumber;
	@DatabaseField(columnName = "INSURENAME")
	private String insureName;
	@DatabaseField(columnName = "CARDNO")
	private String cardNo;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getQueryTypeCode() {
		return queryTypeCode;
	}
	public void setQueryTypeCode(String queryTypeCode) {
		this.queryTypeCode = queryTypeCode;
	}
	public String getPolicyNo() {
		return policyNo;
	}
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}
	public String getInsIdentifyNumber() {
		return InsIdentifyNumber;
	}
	/**
	 * The parameter differs from the field only in case, so the plain assignment reaches the field
	 * without this.
	 */
	public void setInsIdentifyNumber(String insIdentifyNumber) {
		InsIdentifyNumber = insIdentifyNumber;
	}
	public String getInsureName() {
		return insureName;
	}
	public void setInsureName(String insureName) {
		this.insureName = insureName;
	}
	
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
}
