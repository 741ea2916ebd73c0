/*
 * Holds the editor context for one request: app identifiers, the sharing user and scope, the
 * editor type, the page content as JSON text, mobile and live-mode flags, and the language and
 * locale. It has no behaviour beyond getters and setters. Unset fields stay null, 0 or false.
 * PortalPageContentAction uses a subtype of this bean as its model and fills the editor type,
 * language and locale before handing it to the parent action.
 */
package com.zoho.creator.designstudio.model;

import java.util.Locale;

public class DSEditorContentBean {
	private String sharedBy;
	private String scopeName;
	private String loginUserZUID;
	/**
	 * Kept as boxed Long, so these stay null until set, unlike the primitive editorType and flags,
	 * which default to 0 and false.
	 */
	private Long zcAccountId;
	private Long appId;
	private String appReferenceId;
	private String appName;
	private String appLinkName;
	/**
	 * PortalPageContentAction sets this from DSConstants.EditorType.PORTAL_PAGE.getType().
	 */
	private int editorType;
	/**
	 * Stored as serialized text. The portal action stores inputJSON.get("contentJSON").toString()
	 * here, so a nested JSON object arrives as its string form.
	 */
	private String contentJSON;
	private boolean mobile;
	private boolean isLiveMode;
	/**
	 * Language and locale are kept apart, but the portal action fills both from one request
	 * locale, falling back to "en" and Locale.ENGLISH together, so they agree when set there.
	 */
	private String language;
	private Locale locale;

	public String getSharedBy() {
		return sharedBy;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}

	public String getScopeName() {
		return scopeName;
	}

	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}

	public String getLoginUserZUID() {
		return loginUserZUID;
	}

	public void setLoginUserZUID(String loginUserZUID) {
		this.loginUserZUID = loginUserZUID;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getAppReferenceId() {
		return appReferenceId;
	}

	public void setAppReferenceId(String appReferenceId) {
		this.appReferenceId = appReferenceId;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getEditorType() {
		return editorType;
	}

	public void setEditorType(int editorType) {
		this.editorType = editorType;
	}

	public String getContentJSON() {
		return contentJSON;
	}

	public void setContentJSON(String contentJSON) {
		this.contentJSON = contentJSON;
	}

	public boolean getMobile() {
		return mobile;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public boolean isLiveMode() {
		return isLiveMode;
	}

	/**
	 * The setter drops the "is" prefix while writing the isLiveMode field, so through these
	 * accessors the property reads as liveMode.
	 */
	public void setLiveMode(boolean liveMode) {
		isLiveMode = liveMode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
