/*
 * Serializable chat entry holding a name, two message texts, the message content and an int
 * fromOrTo flag; fromPerson can be set but this class never reads it back.
 */
package com.entity;

import java.io.Serializable;

public class RobotInfo implements Serializable {
	private int id;
	private String name;
	private String welmsg;
	private String dkmsg;
	private String content;
	/**
	 * fromOrTo defaults to 0; the values it may take and what each one means are decided by the
	 * code that sets it.
	 */
	private int fromOrTo;
	private String fromPerson;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWelmsg() {
		return welmsg;
	}
	public void setWelmsg(String welmsg) {
		this.welmsg = welmsg;
	}
	public String getDkmsg() {
		return dkmsg;
	}
	public void setDkmsg(String dkmsg) {
		this.dkmsg = dkmsg;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getFromOrTo() {
		return fromOrTo;
	}
	public void setFromOrTo(int fromOrTo) {
		this.fromOrTo = fromOrTo;
	}
	public void setFromPerson(String fromPerson) {
		this.fromPerson = fromPerson;
	}
}
