/*
 * Holds one exam session record: codes, time and date strings, integer limits and status, plus a
 * list of stuExamList entries. It extends Json, and getEntity returns this instance itself. The
 * getters and setters only copy values or references, and nothing checks that the dates parse.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

import java.util.ArrayList;
import java.util.List;

public class TestDetail extends Json {
	/**
	 * allowLimit and orderLimit are independent ints. No code here keeps one within the bounds of
	 * the other.
	 */
	private int allowLimit;
	private String beginTime;
	private String brandName;
	private String examCode;
	private int examType;
	private String openDate;
	private int orderLimit;
	private int rowId;
	private int status;
	private String vehicleKine;
	/**
	 * Starts as an empty list, so getStuExamList returns non-null on a new instance.
	 * setStuExamList stores the given reference, so the caller and this object then share one
	 * list.
	 */
	private List<stuExamList> stuExamList = new ArrayList<>();

	@Override
	public Object getEntity() {
		return this;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExamCode() {
		return examCode;
	}

	public void setExamCode(String examCode) {
		this.examCode = examCode;
	}

	public String getVehicleKine() {
		return vehicleKine;
	}

	public void setVehicleKine(String vehicleKine) {
		this.vehicleKine = vehicleKine;
	}

	public int getOrderLimit() {
		return orderLimit;
	}

	public void setOrderLimit(int orderLimit) {
		this.orderLimit = orderLimit;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getExamType() {
		return examType;
	}

	public void setExamType(int examType) {
		this.examType = examType;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public int getAllowLimit() {
		return allowLimit;
	}

	public void setAllowLimit(int allowLimit) {
		this.allowLimit = allowLimit;
	}

	public List<stuExamList> getStuExamList() {
		return stuExamList;
	}

	public void setStuExamList(List<stuExamList> stuExamList) {
		this.stuExamList = stuExamList;
	}
}
