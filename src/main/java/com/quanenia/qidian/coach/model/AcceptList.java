/*
 * Holds one acceptance record: codes, a date string, integer limits and flags, and a nested list
 * of stuAcceptList entries, read and written through plain getters and setters. It extends Json,
 * and getEntity answers with the instance itself, so anything that asks for the entity receives
 * this same mutable object.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

import java.util.ArrayList;
import java.util.List;

public class AcceptList extends Json {
	private String acceptCode;
	private String acceptDate;
	private int orderLimit;
	private int rowId;
	private int acceptStatus;
	private int isLock;
	private int allowLimit;
	/**
	 * Starts as an empty ArrayList, so a new instance returns a non-null list. setStuAcceptList
	 * replaces it with whatever reference it is given, including null.
	 */
	private List<stuAcceptList> stuAcceptList = new ArrayList<>();
	@Override
	public Object getEntity() {
		return this;
	}

	public String getAcceptCode() {
		return acceptCode;
	}

	public void setAcceptCode(String acceptCode) {
		this.acceptCode = acceptCode;
	}

	public String getAcceptDate() {
		return acceptDate;
	}

	public void setAcceptDate(String acceptDate) {
		this.acceptDate = acceptDate;
	}

	public int getOrderLimit() {
		return orderLimit;
	}

	public void setOrderLimit(int orderLimit) {
		this.orderLimit = orderLimit;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getAcceptStatus() {
		return acceptStatus;
	}

	public void setAcceptStatus(int acceptStatus) {
		this.acceptStatus = acceptStatus;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public int getAllowLimit() {
		return allowLimit;
	}

	public void setAllowLimit(int allowLimit) {
		this.allowLimit = allowLimit;
	}

	public List<stuAcceptList> getStuAcceptList() {
		return stuAcceptList;
	}

	public void setStuAcceptList(List<stuAcceptList> stuAcceptList) {
		this.stuAcceptList = stuAcceptList;
	}
}
