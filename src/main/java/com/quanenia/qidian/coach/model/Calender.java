/*
 * Carries one calendar day's record as loosely typed fields. Every field except openDate is
 * declared Object, so values of any type, or null, can be stored, and the getters return them
 * without conversion. It extends Json, and getEntity returns the instance itself. The accessors
 * only read and write fields, and nothing checks or derives values.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class Calender extends Json {
	private Object updateBy;
	/**
	 * Although the name suggests a collection, this holds a plain Object. Nothing here fixes an
	 * element type, so a caller that casts it to a list must check the runtime type first.
	 */
	private Object coachWorkTimeList;
	private Object dataKind;
	private Object classStatus;
	private Object createBy;
	private Object updateDate;
	/**
	 * Like coachWorkTimeList, this is an untyped Object rather than a typed list.
	 */
	private Object coachClassItemList;
	private Object coachCode;
	private Object releaseDate;
	private Object activeFlag;
	private Object weekName;
	/**
	 * year, month, weekOfYear and day are separate untyped values. Nothing here keeps them
	 * consistent with each other or with openDate.
	 */
	private Object month;
	private Object year;
	private Object weekOfYear;
	private Object allowCount;
	private Object day;
	private Object createDate;
	private Object release;
	/**
	 * This is the only field with a declared String type. The accessors store and return it as
	 * given, with no date parsing or format check.
	 */
	private String openDate;
	private Object dayKind;
	private Object week;
	/**
	 * Returns this instance rather than a copy, so changes made through the returned object also
	 * show up here.
	 */
	@Override
	public Object getEntity() {
		return this;
	}
	public Object getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	}
	public Object getCoachWorkTimeList() {
		return coachWorkTimeList;
	}
	public void setCoachWorkTimeList(Object coachWorkTimeList) {
		this.coachWorkTimeList = coachWorkTimeList;
	}
	public Object getDataKind() {
		return dataKind;
	}
	public void setDataKind(Object dataKind) {
		this.dataKind = dataKind;
	}
	public Object getClassStatus() {
		return classStatus;
	}
	public void setClassStatus(Object classStatus) {
		this.classStatus = classStatus;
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
	public Object getCoachClassItemList() {
		return coachClassItemList;
	}
	public void setCoachClassItemList(Object coachClassItemList) {
		this.coachClassItemList = coachClassItemList;
	}
	public Object getCoachCode() {
		return coachCode;
	}
	public void setCoachCode(Object coachCode) {
		this.coachCode = coachCode;
	}
	public Object getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(Object releaseDate) {
		this.releaseDate = releaseDate;
	}
	public Object getActiveFlag() {
		return activeFlag;
	}
	public void setActiveFlag(Object activeFlag) {
		this.activeFlag = activeFlag;
	}
	public Object getWeekName() {
		return weekName;
	}
	public void setWeekName(Object weekName) {
		this.weekName = weekName;
	}
	public Object getMonth() {
		return month;
	}
	public void setMonth(Object month) {
		this.month = month;
	}
	public Object getYear() {
		return year;
	}
	public void setYear(Object year) {
		this.year = year;
	}
	public Object getWeekOfYear() {
		return weekOfYear;
	}
	public void setWeekOfYear(Object weekOfYear) {
		this.weekOfYear = weekOfYear;
	}
	public Object getAllowCount() {
		return allowCount;
	}
	public void setAllowCount(Object allowCount) {
		this.allowCount = allowCount;
	}
	public Object getDay() {
		return day;
	}
	public void setDay(Object day) {
		this.day = day;
	}
	public Object getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Object createDate) {
		this.createDate = createDate;
	}
	public Object getRelease() {
		return release;
	}
	public void setRelease(Object release) {
		this.release = release;
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public Object getDayKind() {
		return dayKind;
	}
	public void setDayKind(Object dayKind) {
		this.dayKind = dayKind;
	}
	public Object getWeek() {
		return week;
	}
	public void setWeek(Object week) {
		this.week = week;
	}
}
