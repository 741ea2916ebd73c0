/*
 * Builds an immutable bucket name by prefixing an id with its kind, so scope id 42 becomes
 * "scopeId:42"; a null id becomes the text "null".
 */
package com.zoho.creator.framework.util;

public class Bucket {
	private static final String USER_ID = "userId:";
	private static final String SCOPE_ID = "scopeId:";
	private final String name;
	
	private Bucket(String type, String value) {
		this.name = type +  value;
	}
	
	public static Bucket forScope(Long scopeId) {
		return new Bucket(SCOPE_ID, String.valueOf(scopeId));
	}
	
	public static Bucket forUser(Long userId) {
		return new Bucket(USER_ID, String.valueOf(userId));
	}
	
	public String getName() {
		return name;
	}
}
