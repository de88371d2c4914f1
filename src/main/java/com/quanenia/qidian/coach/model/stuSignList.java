/*
 * Holds one sign-in row with the same student fields as stuList, plus subject, licensePlate and
 * cardCode, each behind a getter and setter, and returns itself from getEntity. Setters store
 * values as given with no checks, and no method reads another field.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class stuSignList extends Json {
	/**
	 * Returns this instance, not a copy, so edits made through the result change this object.
	 */
	@Override
	public Object getEntity() {
		return this;
	}

	private int classItemId;
	
	public int getClassItemId() {
		return classItemId;
	}

	public void setClassItemId(int classItemId) {
		this.classItemId = classItemId;
	}
	
	/**
	 * Any int is kept as given, and it reads 0 until set; stuList holds its own int under the name
	 * subjectType, and nothing here maps one to the other.
	 */
	private int subject;

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}
	private String licensePlate;

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	private String cardCode;

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	private int isCancel;
	/**
	 * Typed Object while the other text fields here are String, so it keeps whatever type the
	 * caller assigns.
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
