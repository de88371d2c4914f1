/*
 * Carries the signed-in coach's code, name and head picture path, parsed through Json. The name
 * and the picture have setters so the held user can be updated in place after either one changes.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;
import com.quanenia.qidian.coach.json.Name;

/**
 * The signed-in coach, parsed from the login reply that is also stored as "sp_user_info".
 */
public class User extends Json {
	private String coachCode;
	/**
	 * Stored under "username", the key the login reply and ChangeNameActivity use.
	 */
	@Name(name = "username")
	private String userName;
	/**
	 * Path of the head picture, served under /dtos/.
	 */
	private String face;

	/**
	 * Returns itself, like the other models, so Json yields this object as the entity.
	 */
	@Override
	public Object getEntity() {
		return this;
	}

	public String getCoachCode() {
		return coachCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
