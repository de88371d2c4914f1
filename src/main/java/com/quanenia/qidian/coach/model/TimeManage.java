/*
 * Holds one work-time slot: begin and end times as strings, an int workTimeId and isDisable flag,
 * and many untyped Object fields for ids, counts, audit data and layout values. It extends Json,
 * and getEntity, declared last, returns this instance itself. Every other method is a plain getter
 * or setter, so no begin-before-end or id check happens here.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class TimeManage extends Json {
	private int isDisable;
	/**
	 * Object-typed fields such as this one accept any value, including null, and are returned
	 * uncast, leaving the caller to decide the runtime type.
	 */
	private Object timeKind;
	/**
	 * rowId is an Object here, while workTimeId is an int that reads 0 until it is set.
	 */
	private Object rowId;
	private Object allowNum;
	/**
	 * Holds whatever object is set rather than a typed list. Nothing here creates or copies it.
	 */
	private Object vehicleList;
	private Object colspan;
	private int workTimeId;
	private Object coachCode;
	private Object parentId;
	private Object updateBy;
	private Object activeFlag;
	/**
	 * Times are stored as strings with no parsing, so the format is whatever the setter received.
	 */
	private String endTime;
	private Object colspanType;
	private Object createDate;
	private Object createBy;
	private String beginTime;
	private Object updateDate;
	public Object getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	}
	public Object getColspan() {
		return colspan;
	}
	public void setColspan(Object colspan) {
		this.colspan = colspan;
	}
	public int getWorkTimeId() {
		return workTimeId;
	}
	public void setWorkTimeId(int workTimeId) {
		this.workTimeId = workTimeId;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public Object getRowId() {
		return rowId;
	}
	public void setRowId(Object rowId) {
		this.rowId = rowId;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public Object getCreateBy() {
		return createBy;
	}
	public void setCreateBy(Object createBy) {
		this.createBy = createBy;
	}
	public Object getVehicleList() {
		return vehicleList;
	}
	public void setVehicleList(Object vehicleList) {
		this.vehicleList = vehicleList;
	}
	public Object getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Object updateDate) {
		this.updateDate = updateDate;
	}
	public Object getTimeKind() {
		return timeKind;
	}
	public void setTimeKind(Object timeKind) {
		this.timeKind = timeKind;
	}
	public int getIsDisable() {
		return isDisable;
	}
	public void setIsDisable(int isDisable) {
		this.isDisable = isDisable;
	}
	public Object getCoachCode() {
		return coachCode;
	}
	public void setCoachCode(Object coachCode) {
		this.coachCode = coachCode;
	}
	public Object getParentId() {
		return parentId;
	}
	public void setParentId(Object parentId) {
		this.parentId = parentId;
	}
	public Object getActiveFlag() {
		return activeFlag;
	}
	public void setActiveFlag(Object activeFlag) {
		this.activeFlag = activeFlag;
	}
	public Object getAllowNum() {
		return allowNum;
	}
	public void setAllowNum(Object allowNum) {
		this.allowNum = allowNum;
	}
	public Object getColspanType() {
		return colspanType;
	}
	public void setColspanType(Object colspanType) {
		this.colspanType = colspanType;
	}
	public Object getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Object createDate) {
		this.createDate = createDate;
	}
	/**
	 * Returns this same object, so changes made through it affect the slot itself.
	 */
	@Override
	public Object getEntity() {
		return this;
	}
}
