/*
 * Message record read and written through public fields, without accessors.
 */
package com.entity;

public class ChatInfo {
	public String content;
	/** 0 = received, 1 = sent */
	public int fromOrTo;
	public String time;
}
