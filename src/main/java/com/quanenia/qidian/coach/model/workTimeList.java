/*
 * Holds one work-time slot as fields behind getters and setters: its begin and end times, counts,
 * ids and a List of stuList entries. Unlike the other model classes it neither extends Json nor
 * implements Serializable. Values are stored as given with no checks. Int fields read 0 and
 * reference fields read null until set. No method derives one field from another, so finishNum and
 * allowNum are never compared here.
 */
package com.quanenia.qidian.coach.model;

import java.util.List;

public class workTimeList {
	private Object isOrdered;

	public Object getIsOrdered() {
		return isOrdered;
	}

	public void setIsOrdered(Object isOrdered) {
		this.isOrdered = isOrdered;
	}

	/**
	 * Kept by reference: the getter returns the very list passed to the setter. Adding or removing
	 * entries through either side changes the same list, and it stays null until setStuList is
	 * called.
	 */
	private List<stuList> stuList;
	
	public List<stuList> getStuList() {
		return this.stuList;
	}

	public void setStuList(List<stuList> stuList) {
		this.stuList = stuList;
	}

	/**
	 * Any int is stored unchecked, and it reads 0 until set.
	 */
	private int subject;
	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}
	
	private int finishNum;
	
	public int getFinishNum() {
		return finishNum;
	}

	public void setFinishNum(int finishNum) {
		this.finishNum = finishNum;
	}
	private String vehicleCode;
	public String getVehicleCode() {
		return vehicleCode;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
	
	/**
	 * Declared here, while its accessors sit near the end of the class; Java allows this because
	 * field order does not limit access within the class.
	 */
	private int workTimeId;
	
	private Object updateBy;
	public Object getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	}
	
	/**
	 * Typed Object while createDate below is a String, so the two date fields can hold values of
	 * different types.
	 */
	private Object updateDate;
	
	
	
	/**
	 * beginTime and endTime are plain strings; nothing here parses them or checks that the end
	 * comes after the begin.
	 */
	private String endTime;
	private int rowId;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	private int teachKind;

	public int getTeachKind() {
		return teachKind;
	}

	public void setTeachKind(int teachKind) {
		this.teachKind = teachKind;
	}

	private String createBy;

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	/**
	 * vehicleList, vehicleCodeList and vehicleCodeStrList are separate Object fields; nothing here
	 * keeps them consistent with each other or with vehicleCode.
	 */
	private Object vehicleList;
	
	public Object getVehicleList() {
		return vehicleList;
	}

	public void setVehicleList(Object vehicleList) {
		this.vehicleList = vehicleList;
	}

	private int timeKind;

	public int getTimeKind() {
		return timeKind;
	}

	public void setTimeKind(int timeKind) {
		this.timeKind = timeKind;
	}

	private Object orderedStuCodeList;

	public Object getOrderedStuCodeList() {
		return orderedStuCodeList;
	}

	public void setOrderedStuCodeList(Object orderedStuCodeList) {
		this.orderedStuCodeList = orderedStuCodeList;
	}

	/**
	 * An int here, while stuAcceptList keeps its activeFlag as an Object, so values copied between
	 * the two need converting by the caller.
	 */
	private int activeFlag;

	public int getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(int activeFlag) {
		this.activeFlag = activeFlag;
	}

	private int allowNum;
	
	public int getAllowNum() {
		return allowNum;
	}

	public void setAllowNum(int allowNum) {
		this.allowNum = allowNum;
	}

	private int classItemId;
	
	public int getClassItemId() {
		return classItemId;
	}

	public void setClassItemId(int classItemId) {
		this.classItemId = classItemId;
	}

	private String createDate;
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	private Object vehicleCodeList;
	
	public Object getVehicleCodeList() {
		return vehicleCodeList;
	}

	public void setVehicleCodeList(Object vehicleCodeList) {
		this.vehicleCodeList = vehicleCodeList;
	}

	private String opendDate;

	public String getOpendDate() {
		return opendDate;
	}

	public void setOpendDate(String opendDate) {
		this.opendDate = opendDate;
	}

	public Object getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Object updateDate) {
		this.updateDate = updateDate;
	}
		
	private int coachClassId;
	
	public int getCoachClassId() {
		return coachClassId;
	}

	public void setCoachClassId(int coachClassId) {
		this.coachClassId = coachClassId;
	}
	private Object stuOrderList;

	public Object getStuOrderList() {
		return stuOrderList;
	}

	public void setStuOrderList(Object stuOrderList) {
		this.stuOrderList = stuOrderList;
	}
	private int classKind;
	
	public int getClassKind() {
		return classKind;
	}

	public void setClassKind(int classKind) {
		this.classKind = classKind;
	}
	
	private Object vehicleCodeStrList;
	
	public Object getVehicleCodeStrList() {
		return vehicleCodeStrList;
	}

	public void setVehicleCodeStrList(Object vehicleCodeStrList) {
		this.vehicleCodeStrList = vehicleCodeStrList;
	}
	
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Stored as given, so zero or negative values are kept; nothing ties it to beginTime or
	 * endTime.
	 */
	private int hours;

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getWorkTimeId() {
		return workTimeId;
	}

	public void setWorkTimeId(int workTimeId) {
		this.workTimeId = workTimeId;
	}

	private String beginTime;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	/**
	 * Defaults to 0 until set, and the setter accepts any int without checking it against other
	 * fields.
	 */
	private int colspan; // 传gridview的时候需要合并的格子数
	
	
	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

}
