package com.zoho.creator.designstudio.modules.portal.model;

/**
 * Data model for tracking page name and URL modification history.
 *
 * <p>Holds the original and updated name and URL of a portal page.
 *
 * @see PortalPageContentBean for page content details
 */
public class PageInfoHistory {

    /**
     * Unlike the final fields, the original name and the updated URL are not set by the
     * constructor and stay null until their setters run.
     */
    private String originalPageName;
    private final String originalPageUrl;
    private final String updatedPageName;
    private String updatedPageUrl;

    /**
     * Constructs a new PageInfoHistory with the initial URL and name.
     *
     * @param prevPageUrl the original page URL before modification
     * @param pageName    the new page name
     */
    public PageInfoHistory(String prevPageUrl, String pageName) {
        // The argument order is URL first, then name. Both are Strings, so swapping them at a call
        // site still compiles.
        this.originalPageUrl = prevPageUrl;
        this.updatedPageName = pageName;
    }

    /**
     * Returns the original page name.
     *
     * @return the original page name before any modifications
     */
    public String getOriginalPageName() {
        return originalPageName;
    }

    /**
     * Sets the original page name.
     *
     * @param prevPageName the original page name to record
     */
    public void setOriginalPageName(String prevPageName) {
        this.originalPageName = prevPageName;
    }

    /**
     * Returns the original page URL (before modification).
     *
     * @return the original page URL
     */
    public String getOriginalPageUrl() {
        return originalPageUrl;
    }

    /**
     * Returns the updated page name.
     *
     * @return the new page name
     */
    public String getUpdatedPageName() {
        return updatedPageName;
    }

    /**
     * Returns the updated page URL (after modification).
     *
     * @return the updated page URL
     */
    public String getUpdatedPageUrl() {
        return updatedPageUrl;
    }

    /**
     * Sets the updated page URL after modification.
     *
     * @param modifiedPageUrl the new page URL
     */
    public void setUpdatedPageUrl(String modifiedPageUrl) {
        this.updatedPageUrl = modifiedPageUrl;
    }
}
