/*
 * Base class for handlers that apply a marketplace review status change. Subclasses implement
 * updateStatus, and parseVersionFromStatus is available to pull a version number out of status
 * text.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MarketplaceReviewHandler {
	
	protected static final Logger LOGGER = Logger.getLogger(MarketplaceReviewHandler.class.getName());
	
	public static final String PUBLISHED = "PUBLISHED";
	public static final String UNDER_REVIEW = "UNDERREVIEW";
	
	protected static final String VERSION_UPDATE = "VERSION UPDATE";
	
	private static final String NUMBER_WITH_DECIMAL_REGEX = "\\s*\\d+(\\.\\d+)?\\s*";
	private static final Pattern PATTERN = Pattern.compile(NUMBER_WITH_DECIMAL_REGEX);

	/**
	 * Returns the first match, trimmed. For example, "VERSION UPDATE 2.5" gives "2.5" and "v 3
	 * then 4" gives "3", while text with no digits gives "".
	 */
	protected String parseVersionFromStatus(String status) {
		Matcher matcher = PATTERN.matcher(status);
		return matcher.find() ? matcher.group().trim() : "";
	}


	public abstract void updateStatus()throws Exception;

}
