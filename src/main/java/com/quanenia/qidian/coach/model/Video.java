/*
 * Holds one video record: title, icon, url and duration strings, integer subject, score and count
 * values, and audit fields, with getters and setters only. It extends Json, and getEntity returns
 * this instance itself.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

public class Video extends Json {
	/**
	 * Object-typed, unlike the int counters freeTimes, reScore and useScore, so it may hold null
	 * or any type.
	 */
	private Object lastCount;
	private String videoIcon;
	/**
	 * Kept as a string with no parsing, so no duration arithmetic happens here.
	 */
	private String videoTime;
	private String videoUrl;
	private int subject;
	private String videoTitle;
	private int freeTimes;
	private int rowId;
	/**
	 * The audit fields mix types: createBy and createDate are Object, while updateBy and
	 * updateDate are String. Their setters must be given values of the matching types.
	 */
	private Object createBy;
	private String updateBy;
	private String updateDate;
	/**
	 * An int flag that defaults to 0 when unset and accepts any integer.
	 */
	private int activeFlag;
	private int reScore;
	private Object createDate;
	/**
	 * reScore and useScore are stored separately, and no relation between them or with freeTimes
	 * is enforced.
	 */
	private int useScore;

	@Override
	public Object getEntity() {
		return this;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getVideoIcon() {
		return videoIcon;
	}

	public void setVideoIcon(String videoIcon) {
		this.videoIcon = videoIcon;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public int getFreeTimes() {
		return freeTimes;
	}

	public void setFreeTimes(int freeTimes) {
		this.freeTimes = freeTimes;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public Object getCreateBy() {
		return createBy;
	}

	public void setCreateBy(Object createBy) {
		this.createBy = createBy;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public int getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(int activeFlag) {
		this.activeFlag = activeFlag;
	}

	public int getReScore() {
		return reScore;
	}

	public void setReScore(int reScore) {
		this.reScore = reScore;
	}

	public Object getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Object createDate) {
		this.createDate = createDate;
	}

	public int getUseScore() {
		return useScore;
	}

	public void setUseScore(int useScore) {
		this.useScore = useScore;
	}

	public Object getLastCount() {
		return lastCount;
	}

	public void setLastCount(Object lastCount) {
		this.lastCount = lastCount;
	}
}
