/*
 * Serializable notice made of an int id, a time string and content; id stays 0 until setId is
 * called.
 */
package com.entity;

import java.io.Serializable;

/**
 * 消息通知，保存在本地数据库
 */
public class Notice implements Serializable {

	private int id;
	private String time;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
