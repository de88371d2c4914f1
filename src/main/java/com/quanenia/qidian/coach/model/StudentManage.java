/*
 * Holds one student's record: counts, codes, contact fields and integer status values, with plain
 * getters and setters. It extends Json, and getEntity returns the instance itself. Its fields
 * match SearchModel's in name and type, only in a different order.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class StudentManage extends Json {
	/**
	 * Defaults to 0 when unset, as do checkStatus, subjectType and gender. The String fields
	 * default to null instead.
	 */
	private int classCount;
	private String vehicleKind;
	private String userEmail;
	private String cardCode;
	private String stuCode;
	private int checkStatus;
	private int subjectType;
	private String userName;
	/**
	 * Stored as a plain int with no range check, so any integer value is accepted.
	 */
	private int gender;
	private String userPhone;


	/**
	 * Returns this object itself rather than a copy, so callers share its state.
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

	public String getVehicleKind() {
		return vehicleKind;
	}

	public void setVehicleKind(String vehicleKind) {
		this.vehicleKind = vehicleKind;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getStuCode() {
		return stuCode;
	}

	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(int subjectType) {
		this.subjectType = subjectType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
