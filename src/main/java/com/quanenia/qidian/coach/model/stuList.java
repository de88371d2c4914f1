/*
 * Holds one student entry as paired getters and setters, and implements Serializable so it can be
 * written with Java serialization; workTimeList keeps a List of these. Values are stored as given,
 * with no checks.
 */
package com.quanenia.qidian.coach.model;

import java.io.Serializable;

public class stuList implements Serializable {
	private int classItemId;
	public int getClassItemId() {
		return classItemId;
	}
	public void setClassItemId(int classItemId) {
		this.classItemId = classItemId;
	}
	
	private int subjectType;

	public int getSubjectType() {
		return subjectType;
	}
	/**
	 * The parameter is named subject, but the value goes into subjectType, which getSubjectType
	 * returns.
	 */
	public void setSubjectType(int subject) {
		this.subjectType = subject;
	}
	private int isSelected;

	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	private int isCancel;
	/**
	 * Typed Object, so Java serialization of this class works only while this field holds null or
	 * a Serializable value.
	 */
	private Object opendDate;
	private String stuCode;
	private int isSign;
	private String userName;
	private String userPhone;

	public int getIsSign() {
	return isSign;
}
public void setIsSign(int isSign) {
	this.isSign = isSign;
}
	public int getIsCancel() {
		return isCancel;
	}
	public void setIsCancel(int isCancel) {
		this.isCancel = isCancel;
	}
	public Object getOpendDate() {
		return opendDate;
	}
	public void setOpendDate(Object opendDate) {
		this.opendDate = opendDate;
	}
	public String getStuCode() {
		return stuCode;
	}
	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
