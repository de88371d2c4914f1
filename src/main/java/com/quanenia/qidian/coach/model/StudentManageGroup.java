/*
 * Pairs two strings, number and deal, with getters and setters. It does not extend Json.
 */
package com.quanenia.qidian.coach.model;

public class StudentManageGroup {
	private String number;
	private String deal;

	public String getDeal() {
		return deal;
	}

	public void setDeal(String deal) {
		this.deal = deal;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
