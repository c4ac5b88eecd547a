/*
 * Plain data record for one chat message, mapped by the afinal SQLite Table annotation to a table
 * named Chat; it only stores and returns values through getters and setters and checks nothing.
 */
package com.entity;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Chat")
public class Chat {
	private int id ;
	private String fromPerson;
	private String toPerson;
	/**
	 * Any int is accepted; the class gives no meaning to its values.
	 */
	private int fromOrTo;
	private String content;
	public String getFromPerson() {
		return fromPerson;
	}
	public void setFromPerson(String fromPerson) {
		this.fromPerson = fromPerson;
	}
	public String getToPerson() {
		return toPerson;
	}
	public void setToPerson(String toPerson) {
		this.toPerson = toPerson;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFromOrTo() {
		return fromOrTo;
	}
	public void setFromOrTo(int fromOrTo) {
		this.fromOrTo = fromOrTo;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
