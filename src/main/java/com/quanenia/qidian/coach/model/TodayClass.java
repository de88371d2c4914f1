/*
 * Holds one class slot for a day: the same time-slot fields as TimeManage, plus an isSign int and
 * a list of stuSignList entries. Unlike TimeManage, isDisable here is an untyped Object rather
 * than an int. It extends Json, getEntity returns this instance itself, and every other method is
 * a plain getter or setter with no checks.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

import java.util.ArrayList;
import java.util.List;

public class TodayClass extends Json {
	/**
	 * Untyped, so it may be null or a value of any type. Callers must check it before treating it
	 * as a flag.
	 */
	private Object isDisable;
	/**
	 * An int, so it reads 0 on a new instance until setIsSign stores a value.
	 */
	private int isSign;
	private Object timeKind;
	private Object rowId;
	private Object allowNum;
	private Object vehicleList;
	private Object colspan;
	private int workTimeId;
	private Object coachCode;
	private Object parentId;
	private Object updateBy;
	private Object activeFlag;
	/**
	 * endTime and beginTime are kept as raw strings. Nothing compares them or parses a time
	 * format.
	 */
	private String endTime;
	private Object colspanType;
	private Object createDate;
	private Object createBy;
	private String beginTime;
	private Object updateDate;
	/**
	 * Starts as an empty ArrayList, so a new instance returns a non-null list. setStuSignList
	 * swaps in the caller's reference, which may be null.
	 */
	private List<stuSignList> stuSignList = new ArrayList<>();

	/**
	 * Returns the object itself, so the caller and this instance share all state, including
	 * stuSignList.
	 */
	@Override
	public Object getEntity() {
		return this;
	}

	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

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

	public Object getIsDisable() {
		return isDisable;
	}

	public void setIsDisable(Object isDisable) {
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

	public List<stuSignList> getStuSignList() {
		return stuSignList;
	}

	public void setStuSignList(List<stuSignList> stuSignList) {
		this.stuSignList = stuSignList;
	}
}
