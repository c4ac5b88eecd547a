/*
 * Plain record of six strings with getters and setters; it does not implement Serializable, unlike
 * several sibling types.
 */
package com.entity;

public class AroundReply {
	private String content;
	private String createTime;
	private String userId;
	private String plId;
	private String replyContent;
	/**
	 * Both times are kept as strings, unparsed, in whatever format the caller set.
	 */
	private String replyTime;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPlId() {
		return plId;
	}
	public void setPlId(String plId) {
		this.plId = plId;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
