/*
 * Base for handlers that apply a marketplace review status through updateStatus. It shares status
 * constants and a helper that extracts a version number from a status string.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MarketplaceApprovalHandler {

    protected static final Logger LOGGER            = Logger.getLogger(MarketplaceApprovalHandler.class.getName());
    protected static final String PUBLISHED         = "PUBLISHED";
    protected static final String UNDER_REVIEW      = "UNDERREVIEW";
    protected static final String VERSION_UPDATE    = "VERSION UPDATE";
    private static final String NUMBER_WITH_DECIMAL_REGEX = "\\s*\\d+(\\.\\d+)?\\s*";
    private static final Pattern PATTERN                  = Pattern.compile(NUMBER_WITH_DECIMAL_REGEX);

    public abstract void updateStatus() throws Exception;

    protected String parseVersionFromStatus(String status) {
        Matcher matcher = PATTERN.matcher(status);
        // Returns the first integer or decimal found, trimmed, or "" if there is none. For
        // example, "VERSION UPDATE 2.1" gives "2.1", "v1.2.3" gives "1.2", and "PUBLISHED" gives
        // "".
        return matcher.find() ? matcher.group().trim() : "";
    }
    
}
