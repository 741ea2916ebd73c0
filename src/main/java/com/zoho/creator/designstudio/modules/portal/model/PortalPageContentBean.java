package com.zoho.creator.designstudio.modules.portal.model;

import com.zoho.creator.designstudio.model.DSEditorContentBean;

import java.util.Map;

import org.json.simple.JSONArray;

/**
 * Data transfer object for portal page content.
 *
 * <p>Holds the identification, metadata and display properties of a portal page.
 *
 * @see DSEditorContentBean for base content bean
 */

public class PortalPageContentBean extends DSEditorContentBean {

    // Portal identification
    private Long portalId;
    /**
     * A primitive int, so an unset page type reads as 0, while the boxed IDs below read as null.
     */
    private int portalPageType;

    // Page identification
    private Long portalPageId;
    private String portalPageReferenceId;

    // Page metadata
    private String portalPageName;
    private String portalPageLinkUrl;

    // Portal registration
    private boolean portalRegistration;
    /**
     * Boxed, so an unset signup type is null. The live-mode script reads its signup type from the
     * property store, not from this field.
     */
    private Integer signupPortalType;

    // Analytics
    private String googleAnalyticsId;

    // Configuration
    private boolean defaultHomePage = false;
    private String permissions;
    private Integer baseTemplateNumber;

    // Media
    private JSONArray portalPageImage;

    private boolean isGeneratedByAI;

    /**
     * Creates a new builder instance for PortalPageContentBean.
     *
     * @return a new PortalPageContentBean instance
     */
    public static PortalPageContentBean builder() {
        // Returns a plain new bean rather than a separate builder object. Fields are then filled
        // in through the setters.
        return new PortalPageContentBean();
    }

    /**
     * Copies data from another bean instance into this bean.
     *
     * @param other the source bean to copy from, may be null
     * @return this bean for method chaining
     */
    public PortalPageContentBean copyFrom(PortalPageContentBean other) {
        // A null source leaves this bean unchanged rather than clearing its fields.
        if (other == null) return this;

        // Only the IDs, page type, name, link URL, home-page flag, template number and AI flag are
        // copied. Permissions, registration, signup type, analytics ID, images and inherited
        // fields keep this bean's existing values.
        setPortalId(other.getPortalId());
        setPortalPageType(other.getPortalPageType());
        setPortalPageName(other.getPortalPageName());
        setPortalPageLinkUrl(other.getPortalPageLinkUrl());
        setDefaultHomePage(other.isDefaultHomePage());
        setPortalPageId(other.getPortalPageId());
        setPortalPageReferenceId(other.getPortalPageReferenceId());
        // Boxed values are copied as they are, so a null on the source overwrites a non-null value
        // here. The same holds for the IDs above.
        setBaseTemplateNumber(other.getBaseTemplateNumber());
        setIsGeneratedByAI(other.getIsGeneratedByAI());

        return this;
    }

    /**
     * Returns the portal ID to which this page belongs.
     *
     * @return the parent portal ID
     */
    public Long getPortalId() {
        return portalId;
    }

    /**
     * Sets the portal ID to which this page belongs.
     *
     */
    public void setPortalId(Long portalId) {
        this.portalId = portalId;
    }

    /**
     * Returns the portal permissions of this page.
     *
     * @return the portal permissions
     */
    public String getPortalPermissions() {
        return permissions;
    }

    /**
     * Sets the portal permissions for this page.
     *
     * @param permissions the portal permissions
     */

    public void setPortalPermissions(String permissions) {
        this.permissions = permissions;
    }

    /**
     * Returns the portal page type.
     *
     * @return the page type
     */
    public int getPortalPageType() {
        return portalPageType;
    }

    /**
     * Sets the portal page type.
     *
     */

    public void setPortalPageType(int portalPageType) {
        this.portalPageType = portalPageType;
    }

    /**
     * Returns the display name of the portal page.
     *
     * @return the page name
     */

    public String getPortalPageName() {
        return portalPageName;
    }

    /**
     * Sets the display name of the portal page.
     *
     */

    public void setPortalPageName(String portalPageName) {
        this.portalPageName = portalPageName;
    }

    /**
     * Returns the URL link name for the portal page.
     *
     * @return the URL link name used in page URLs
     */

    public String getPortalPageLinkUrl() {
        return portalPageLinkUrl;
    }

    /**
     * Sets the URL link name for the portal page.
     *
     */

    public void setPortalPageLinkUrl(String portalPageLinkUrl) {
        this.portalPageLinkUrl = portalPageLinkUrl;
    }

    /**
     * Returns array of image objects associated with this page.
     *
     * @return the page images as a JSON array, or null if none
     */
    public JSONArray getPortalPageImage() {
        return portalPageImage;
    }

    /**
     * Sets the portal page image.
     *
     */

    public void setPortalPageImage(JSONArray portalPageImage) {
        this.portalPageImage = portalPageImage;
    }

    /**
     * Returns the portal page ID.
     *
     * @return the portal page ID (Long)
     */

    public Long getPortalPageId() {
        return portalPageId;
    }

    /**
     * Sets the portal page ID.
     *
     * @param portalPageId the page ID to set
     */

    public void setPortalPageId(Long portalPageId) {
        this.portalPageId = portalPageId;
    }

    /**
     * Returns the portal page reference ID.
     *
     * @return the portal page reference ID (String)
     */
    public String getPortalPageReferenceId() {
        return portalPageReferenceId;
    }

    /**
     * Sets the portal page reference ID.
     *
     * @param portalPageReferenceId the portal page reference ID to set
     */
    public void setPortalPageReferenceId(String portalPageReferenceId) {
        this.portalPageReferenceId = portalPageReferenceId;
    }

    /**
     * Returns whether portal registration is enabled.
     *
     * @return true if portal registration is enabled, false otherwise
     */
    public boolean getPortalRegistration() {
        return portalRegistration;
    }

    /**
     * Sets whether portal registration is enabled.
     *
     * @param portalRegistration true to enable portal registration, false otherwise
     */
    public void setPortalRegistration(boolean portalRegistration) {
        this.portalRegistration = portalRegistration;
    }

    /**
     * Returns the Google Analytics ID.
     *
     * @return the Google Analytics tracking ID
     */
    public String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }

    /**
     * Sets the Google Analytics ID.
     *
     * @param googleAnalyticsId the Google Analytics tracking ID to set
     */
    public void setGoogleAnalyticsId(String googleAnalyticsId) {
        this.googleAnalyticsId = googleAnalyticsId;
    }

    /**
     * Returns the signup portal type.
     *
     * @return the signup portal type
     */
    public Integer getSignupPortalType() {
        return signupPortalType;
    }

    /**
     * Sets the signup portal type.
     *
     * @param signupPortalType the signup portal type to set
     */
    public void setSignupPortalType(Integer signupPortalType) {
        this.signupPortalType = signupPortalType;
    }

    /**
     * Returns whether this page is the default home page.
     *
     * @return true if this is the default home page, false otherwise
     */

    public boolean isDefaultHomePage() {
        return defaultHomePage;
    }

    /**
     * Sets the default home page flag.
     *
     */
    public void setDefaultHomePage(boolean defaultHomePage) {
        this.defaultHomePage = defaultHomePage;
    }

    /**
     * Sets the base template number.
     *
     */
    public void setBaseTemplateNumber(Integer baseTemplateNumber) {
        this.baseTemplateNumber = baseTemplateNumber;
    }

    /**
     * Returns the base template number.
     *
     * @return the base template number
     */
    public Integer getBaseTemplateNumber() {
        return baseTemplateNumber;
    }

    /**
     * Sets the flag indicating whether this portal page was generated using AI.
     *
     * @param isGeneratedByAI true if the page was created or generated using AI, false otherwise
     */
    public void setIsGeneratedByAI(boolean isGeneratedByAI) {
        this.isGeneratedByAI = isGeneratedByAI;
    }

    /**
     * Indicates whether this portal page was generated using AI.
     *
     * @return true if the page was created or generated using AI, false otherwise
     */
    public boolean getIsGeneratedByAI() {
        return isGeneratedByAI;
    }

    /**
     * Sets live mode properties in the provided content map.
     *
     * <p>Retrieves Google Analytics configuration and other live-mode specific settings from the
     * bean's internal properties and adds them to the given map. Includes GA enablement flag,
     * GA ID, nonce, portal name, action, and a script exposing the signup portal type.
     *
     * @param contentMap the map to populate with live mode properties
     */
    @Override
    public void setLiveModeProperties(Map<String, Object> contentMap) {
        // Reads from the inherited property store, not from the googleAnalyticsId field set by
        // setGoogleAnalyticsId, so the two can differ.
        String googleAnalyticsId = (String) getProperty("google_analytics_id");
        // Analytics counts as enabled whenever the property is non-null, whatever its content.
        contentMap.put("is_ga_analytics_enabled", googleAnalyticsId != null);
        contentMap.put("google_analytics_id", googleAnalyticsId);

        // Map.put replaces any entries the caller's map already holds under these keys.
        contentMap.put("nonce", getProperty("nonce"));
        contentMap.put("portal_name", getAppLinkName());
        contentMap.put("action", getProperty("action"));

        // String concatenation renders a missing property as the text null, giving
        // "window.signupPortalType = null;" in the page. Any other value is inserted verbatim into
        // the script.
        String scripts = "<script type=\"text/javascript\">window.signupPortalType = " + getProperty("signupPortalType") + ";</script>";
        contentMap.put("scripts", scripts);
    }
}
