/*
 * Holds one message as parsed through Json: its row id, title, content, creation time and read
 * flag. Only the read flag has a setter, so a list can mark a message as read locally.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

/**
 * One message of the coach's message list. isRead is 1 once read.
 */
public class Message extends Json {
	private int rowId;
	private String mesTitle;
	private String mesContent;
	/**
	 * As the server sends it, "yyyy-MM-ddTHH:mm:ss".
	 */
	private String createDate;
	private int isRead;

	@Override
	public Object getEntity() {
		return this;
	}

	public int getRowId() {
		return rowId;
	}

	public String getMesTitle() {
		return mesTitle;
	}

	public String getMesContent() {
		return mesContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
