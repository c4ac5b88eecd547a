/*
 * Serializable card record with six strings and full accessors; name and realName are separate
 * fields set on their own, and time and type are stored as given with no parsing or checks.
 */
package com.entity;

import java.io.Serializable;

/**
 * 会员卡：持卡人、卡号、姓名、开卡时间和类型
 */
public class MemberCard implements Serializable {

	private String carer;
	private String id;
	private String name;
	private String realName;
	private String time;
	private String type;

	public String getCarer() {
		return carer;
	}

	public void setCarer(String carer) {
		this.carer = carer;
	}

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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
