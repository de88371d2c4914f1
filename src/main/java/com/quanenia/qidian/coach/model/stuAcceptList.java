/*
 * Holds one row of accept data as plain fields, each with a getter and setter, and hands itself
 * out through getEntity. No method reads another field or checks a value. Each setter stores what
 * it is given and each getter returns it unchanged, so callers may set fields in any order. Int
 * fields read 0 until set, and Object and String fields read null.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class stuAcceptList extends Json{
	private Object createDate;
	/**
	 * Returns this same instance rather than a copy, so changes made through the returned object
	 * show up here.
	 */
	public Object getEntity() {
		return this;
	}
	/**
	 * Stored as a plain int with no range check, so any value the caller passes is kept as is.
	 */
	private int isSelected;
	
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Typed Object, so it keeps whatever value is assigned, with no conversion or type check on
	 * the way in or out.
	 */
	private Object updateBy;
	public Object getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	}
	private String stuCode;
	public String getStuCode() {
		return stuCode;
	}
	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}
	private String acceptCode;
	public String getAcceptCode() {
		return acceptCode;
	}
	public void setAcceptCode(String acceptCode) {
		this.acceptCode = acceptCode;
	}

	/**
	 * orderLimit and allowLimit are independent ints; nothing here compares them or keeps one
	 * within the other.
	 */
	private int orderLimit;

	public int getOrderLimit() {
		return orderLimit;
	}
	public void setOrderLimit(int orderLimit) {
		this.orderLimit = orderLimit;
	}

	private Object orderNum;

	public Object getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(Object orderNum) {
		this.orderNum = orderNum;
	}
	private int rowId;

	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	private String cardCode;
	public String getCardCode() {
		return cardCode;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	
	public Object getCreateBy() {
		return createBy;
	}
	public void setCreateBy(Object createBy) {
		this.createBy = createBy;
	}
	
	public Object getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Object updateDate) {
		this.updateDate = updateDate;
	}
	/**
	 * These fields sit below the accessors that use them. That is allowed because Java fields are
	 * visible throughout the class body whatever their declaration order.
	 */
	private Object createBy;
	private Object updateDate;
	private int allowLimit;
	
	public int getAllowLimit() {
		return allowLimit;
	}
	public void setAllowLimit(int allowLimit) {
		this.allowLimit = allowLimit;
	}

	
	private String coachCode;
	
	public String getCoachCode() {
		return coachCode;
	}
	public void setCoachCode(String coachCode) {
		this.coachCode = coachCode;
	}
	
	private int acceptPlanId;
	
	public int getAcceptPlanId() {
		return acceptPlanId;
	}
	public void setAcceptPlanId(int acceptPlanId) {
		this.acceptPlanId = acceptPlanId;
	}
	
	private Object activeFlag;
	public Object getActiveFlag() {
		return activeFlag;
	}
	public void setActiveFlag(Object activeFlag) {
		this.activeFlag = activeFlag;
	}
	private String acceptDate;
	public String getAcceptDate() {
		return acceptDate;
	}
	public void setAcceptDate(String acceptDate) {
		this.acceptDate = acceptDate;
	}
	private String userName;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	private int isAccept;
	public int getIsAccept() {
		return isAccept;
	}
	public void setIsAccept(int isAccept) {
		this.isAccept = isAccept;
	}
	
	public Object getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Object createDate) {
		this.createDate = createDate;
	}
	
}
