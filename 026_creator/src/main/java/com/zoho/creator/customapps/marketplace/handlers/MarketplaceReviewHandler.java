/*
 * Base class for marketplace review handlers. It holds the shared status constants and a helper
 * that takes a version number out of a status string, and each subclass applies the status in
 * updateStatus.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MarketplaceReviewHandler {
	protected static final Logger LOGGER = Logger.getLogger(MarketplaceReviewHandler.class.getName());
	
    public static final String PUBLISHED = "PUBLISHED";
    public static final String RETEST = "RETEST";
    public static final String UNDER_REVIEW="UNDERREVIEW";
    protected static final String VERSION_UPDATE = "VERSION UPDATE";
    
    private static final String NUMBER_WITH_DECIMAL_REGEX = "\\s*\\d+(\\.\\d+)?\\s*";
    private static final Pattern PATTERN = Pattern.compile(NUMBER_WITH_DECIMAL_REGEX);

	/**
	 * Returns the first number in the status, with one optional decimal part, trimmed. For
	 * example, "VERSION UPDATE 2.5" gives "2.5", "v1.2 build 7" gives "1.2", and a status without
	 * digits gives "".
	 */
	protected String parseVersionFromStatus(String status) {
		Matcher matcher = PATTERN.matcher(status);
		return  matcher.find() ? matcher.group().trim() : "";
	}
    
	public abstract void updateStatus() throws Exception;
}
