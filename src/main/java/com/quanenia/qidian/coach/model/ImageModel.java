/*
 * Model of one home banner picture, filled in through Json; getEntity hands back the object itself
 * as the entity.
 */
package com.quanenia.qidian.coach.model;

import com.quanenia.qidian.coach.json.Json;

/**
 * One picture of the home banner; url is relative to the server's /QuaneNia/ folder.
 */
public class ImageModel extends Json {
	private String url;

	@Override
	public Object getEntity() {
		return this;
	}

	public String getUrl() {
		return url;
	}
}
