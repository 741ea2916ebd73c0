/*
 * Holds per-request editor state: the logged-in user, the app and scope the content belongs to,
 * the editor kind and module, the raw content JSON, mobile and live-mode flags, and language with
 * locale. All fields are plain mutable values filled through setters; FormBuilderAction fills its
 * FormBuilderBean, a subtype of this bean, with editor type, language and locale before passing it
 * to super.initialize and the service factory. Values without a dedicated field go into a
 * string-keyed map through addProperty and come back typed through getProperty.
 */
package com.zoho.creator.designstudio.model;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DSEditorContentBean {
    // User Identification
    private String loginUserZUID;
    private Long zcAccountId;

    // Location and Scope Information
    private String scopeName;
    private String sharedBy;
    private String appLinkName;
    private String appName;
    private Long appId;
    private String appReferenceId;

    // Editor details
    private int editorType;
    private String moduleName;
    private String contentJSON;
    private boolean mobile;
    private boolean isLiveMode;

    // Localization
    private String language;
    /**
     * Kept alongside language, which holds only the language code; FormBuilderAction derives both
     * from one request locale, so fr_CA gives "fr", and a missing locale gives "en" and
     * Locale.ENGLISH.
     */
    private Locale locale;

    /**
     * Holds values that have no dedicated field; it is final, so the map itself is never replaced
     * and only its entries change.
     */
    private final Map<String, Object> properties = new HashMap<>();

    // Getters and Setters
    public String getSharedBy() { return sharedBy; }
    public void setSharedBy(String sharedBy) { this.sharedBy = sharedBy; }

    public String getScopeName() { return scopeName; }
    public void setScopeName(String scopeName) { this.scopeName = scopeName; }

    public String getLoginUserZUID() { return loginUserZUID; }
    public void setLoginUserZUID(String loginUserZUID) { this.loginUserZUID = loginUserZUID; }

    public Long getZcAccountId() { return zcAccountId; }
    public void setZcAccountId(Long zcAccountId) { this.zcAccountId = zcAccountId; }

    public Long getAppId() { return appId; }
    public void setAppId(Long appId) { this.appId = appId; }

    public String getAppReferenceId() { return appReferenceId; }
    public void setAppReferenceId(String appReferenceId) { this.appReferenceId = appReferenceId; }

    public String getAppLinkName() { return appLinkName; }
    public void setAppLinkName(String appLinkName) { this.appLinkName = appLinkName; }

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }

    /**
     * Returns 0 until setEditorType runs; FormBuilderAction sets it from
     * DSConstants.EditorType.FORM_BUILDER.
     */
    public int getEditorType() { return editorType; }
    public void setEditorType(int editorType) { this.editorType = editorType; }

    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }

    public String getContentJSON() { return contentJSON; }
    public void setContentJSON(String contentJSON) { this.contentJSON = contentJSON; }

    public boolean getMobile() { return mobile; }
    public void setMobile(boolean mobile) { this.mobile = mobile; }

    public boolean isLiveMode() { return isLiveMode; }
    public void setLiveMode(boolean liveMode) { isLiveMode = liveMode; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; }

    /**
     * Stores the value under the key, overwriting any earlier value; HashMap accepts null keys and
     * values.
     */
    public void addProperty(String property, Object value) { this.properties.put(property, value); }

    /**
     * The unchecked cast takes whatever type the caller assigns to, so a wrong type fails with
     * ClassCastException at the caller; a missing key yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String property) { return (T) this.properties.get(property); }

    public void setLiveModeProperties(Map<String, Object> obj) {}

    /**
     * Each constant carries a fixed string key; JSON_IMAGE_URL_PREFIX.getKey() returns
     * "imageUrlPrefix".
     */
    public enum Properties {
        JSON_IMAGE_URL_PREFIX("imageUrlPrefix");

        private final String key;

        Properties(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
