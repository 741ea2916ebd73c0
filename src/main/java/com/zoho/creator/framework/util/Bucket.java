/*
 * Builds an immutable name from a kind prefix and an id's text, so equal ids of different kinds
 * still get distinct names.
 */
package com.zoho.creator.framework.util;

import java.util.UUID;

public class Bucket {

	private static final String USER_ID = "userId:";
	private static final String SCOPE_ID = "scopeId:";
	private static final String CAMPAIGN_ID = "campaignId:";
	private final String name;

	/**
	 * For example forUser(42L) names userId:42; a null id becomes the prefix plus the text null.
	 */
	private Bucket(String type, String value) {
		this.name = type + value;
	}
	public static Bucket forScope(Long scopeId) {
		return new Bucket(SCOPE_ID, String.valueOf(scopeId));
	}
	public static Bucket forUser(Long userId) {
		return new Bucket(USER_ID, String.valueOf(userId));
	}
	public static Bucket forCampaign(UUID campaignId) {
		return new Bucket(CAMPAIGN_ID, String.valueOf(campaignId));
	}

	public String getName() {
		return name;
	}
}
