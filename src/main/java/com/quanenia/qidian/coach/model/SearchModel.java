/*
 * Holds the fields of a student record, namely names, contact details, codes and integer status
 * values, with getters and setters and no logic. It extends Json, and getEntity returns this same
 * instance. StudentManage declares the same ten fields with the same types.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class SearchModel extends Json {
	/**
	 * The int fields default to 0 when never set, so a zero here cannot be told apart from an
	 * absent value.
	 */
	private int classCount;
	private String cardCode;
	private int checkStatus;
	private int gender;
	private String stuCode;
	private int subjectType;
	private String userEmail;
	private String userName;
	private String userPhone;
	private String vehicleKind;

	/**
	 * Hands back the object itself, so edits made through the result change this instance.
	 */
	@Override
	public Object getEntity() {
		return this;
	}

	public int getClassCount() {
		return classCount;
	}

	public void setClassCount(int classCount) {
		this.classCount = classCount;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getStuCode() {
		return stuCode;
	}

	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}

	public int getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(int subjectType) {
		this.subjectType = subjectType;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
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

	public String getVehicleKind() {
		return vehicleKind;
	}

	public void setVehicleKind(String vehicleKind) {
		this.vehicleKind = vehicleKind;
	}
}
