/*
 * Derives stable reference ids by joining link names with "#" and hashing the result with Guava's
 * 128-bit Murmur3, so the same names always give the same id.
 */
package com.zoho.creator.metaobject;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public class ReferenceIdUtil {

	private static final String SEPARATOR = "#";
	
	public static String getAppReferenceId(String applicationLinkName) {
		return getHash(applicationLinkName);
	}

	public static String getPageComponentReferenceId(String applicationLinkName, String pageComponentLinkName) {
		return getHash(applicationLinkName + SEPARATOR + pageComponentLinkName);
	}
	
	public static String getFormComponentReferenceId(String applicationLinkName, String formLinkName, String formComponentLabelName) {
		return getHash(applicationLinkName + SEPARATOR + formLinkName + SEPARATOR + formComponentLabelName);
	}
	
	public static String getViewComponentReferenceId(String applicationLinkName, String viewLinkName, String viewComponentLabelName) {
		return getHash(applicationLinkName + SEPARATOR + viewLinkName + SEPARATOR + viewComponentLabelName);
	}
	
	/**
	 * Hashes the bare name just as getAppReferenceId does, so an application and a portal page
	 * with the same link name get the same id.
	 */
	public static String getPortalPageReferenceId(String portalPageLinkName) {
		return getHash(portalPageLinkName);
	}
	
	/**
	 * HashCode.toString renders the 16 hash bytes as 32 lowercase hex characters; for a form
	 * component the hashed text is app#form#label.
	 */
	private static String getHash(String refId) {
		return Hashing.murmur3_128().hashString(refId, StandardCharsets.UTF_8).toString();
	}
}
