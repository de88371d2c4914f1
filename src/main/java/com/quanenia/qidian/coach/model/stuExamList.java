/*
 * Holds one row of exam data as plain fields with paired getters and setters, and returns itself
 * from getEntity. The setters keep values as given with no checks. No method depends on another,
 * so fields can be filled in any order.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class stuExamList extends Json {
	/**
	 * Gives back this instance itself, so a caller holding the result shares state with this
	 * object.
	 */
	@Override
	public Object getEntity() {
		return this;
	}

	/**
	 * Unset ints read 0, so a 0 here cannot be told apart from a value that was never assigned.
	 */
	private int isRegister;

	public int getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}

	private String stuCode;
	
	public String getStuCode() {
		return stuCode;
	}

	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}
	private int isSelected;
	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	
	private String userName;
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Typed Object, so it holds any value assigned, unlike the int rowId below.
	 */
	private Object orderNum;
	
	public Object getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Object orderNum) {
		this.orderNum = orderNum;
	}
	
	private String userPhone;
	
	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
	private int rowId;
	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	
	private String signUpDate;
	
	public String getSignUpDate() {
		return signUpDate;
	}

	public void setSignUpDate(String signUpDate) {
		this.signUpDate = signUpDate;
	}
	
	private String cardCode;
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	private String coachCode;
	public String getCoachCode() {
		return coachCode;
	}

	public void setCoachCode(String coachCode) {
		this.coachCode = coachCode;
	}
}
