/*
 * Holds one vehicle configuration entry: a plate, codes, integer flags and a list of workTimeList
 * entries, through plain getters and setters. It does not extend Json and has no getEntity.
 */
package com.quanenia.qidian.coach.model;

import java.util.List;

public class ClassManage {
	/**
	 * isEnable is an untyped Object while the other flags are int, so it may be null or hold any
	 * type.
	 */
	private Object isEnable;
	private int configKind;
	private int isSelected;
	private String vehicleCode;
	private int rowId;
	private String licensePlate;
	/**
	 * Has no initializer, so the list stays null until setWorkTimeList is called.
	 */
	private List<workTimeList> workTimeList;
	public Object getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(Object isEnable) {
		this.isEnable = isEnable;
	}
	public int getConfigKind() {
		return configKind;
	}
	public void setConfigKind(int configKind) {
		this.configKind = configKind;
	}
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	public String getVehicleCode() {
		return vehicleCode;
	}
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public String getLicensePlate() {
		return licensePlate;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	public List<workTimeList> getWorkTimeList() {
		return workTimeList;
	}
	public void setWorkTimeList(List<workTimeList> workTimeList) {
		this.workTimeList = workTimeList;
	}
}
