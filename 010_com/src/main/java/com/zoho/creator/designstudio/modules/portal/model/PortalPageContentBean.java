/*
 * Carries the settings of one portal page on top of the editor content inherited from
 * DSEditorContentBean: the owning portal and page ids, a string reference id, name, link URL, page
 * type, sign-up and registration flags, an analytics id, a permissions string, a base template
 * number and whether the page is the default home page. Each setter stores its argument as given
 * and each getter returns the stored value, with no validation or derived fields.
 */
package com.zoho.creator.designstudio.modules.portal.model;

import com.zoho.creator.designstudio.model.DSEditorContentBean;

public class PortalPageContentBean extends DSEditorContentBean {
	
	private Long portalId;
	/**
	 * Primitive, so an unset page type reads as 0, unlike signupPortalType and baseTemplateNumber,
	 * which stay null until set.
	 */
	private int portalPageType;
	private Long portalPageId;
	private String portalPageReferenceId,portalPageName,portalPageLinkUrl;
	private boolean portalRegistration ;
	private Integer signupPortalType;
	private String googleAnalyticsId;
	private boolean defaultHomePage = false;
	/**
	 * Exposed through getPortalPermissions and setPortalPermissions rather than accessors named
	 * after the field.
	 */
	private String permissions;
	private Integer baseTemplateNumber;

	public Long getPortalId() {
		return portalId;
	}
	
	public void setPortalId(Long portalId) {
		this.portalId = portalId;
	}
	
	public String getPortalPermissions(){
		return permissions;
	}
	
	public void setPortalPermissions(String permissions) {
		this.permissions = permissions;
	}
	
	public int getPortalPageType() {
		return portalPageType;
	}
	
	public void setPortalPageType(int portalPageType) {
		this.portalPageType = portalPageType;
	}
	
	public String getPortalPageName() {
		return portalPageName;
	}
	
	public void setPortalPageName(String portalPageName) {
		this.portalPageName = portalPageName;
	}
	
	public String getPortalPageLinkUrl() {
		return portalPageLinkUrl;
	}
	
	public void setPortalPageLinkUrl(String portalPageLinkUrl) {
		this.portalPageLinkUrl = portalPageLinkUrl;
	}
	
	public Long getPortalPageId() {
		return portalPageId;
	}
	
	public void setPortalPageId(Long portalPageId) {
		this.portalPageId = portalPageId;
	}
	
	public String getPortalPageReferenceId() {
		return portalPageReferenceId;
	}
	
	public void setPortalPageReferenceId(String portalPageReferenceId) {
		this.portalPageReferenceId = portalPageReferenceId;
	}
	
	public boolean getPortalRegistration(){
		return portalRegistration;
	}
	
	public void setPortalRegistration(boolean portalRegistration) {
		this.portalRegistration = portalRegistration;
	}
	
	public String getGoogleAnalyticsId() {
		return googleAnalyticsId;
	}
	
	public void setGoogleAnalyticsId(String googleAnalyticsId) {
		this.googleAnalyticsId = googleAnalyticsId;
	}
	
	public Integer getSignupPortalType() {
		return signupPortalType;
	}
	
	public void setSignupPortalType(Integer signupPortalType) {
		this.signupPortalType = signupPortalType;
	}
	
	

	public boolean isDefaultHomePage() {
		return defaultHomePage;
	}
	
	public void setDefaultHomePage(boolean defaultHomePage) {
		this.defaultHomePage = defaultHomePage;
	}
	
	/**
	 * Only forwards to the inherited setter, so the stored app name behaves exactly as in
	 * DSEditorContentBean.
	 */
	@Override
	public void setAppName(String appName) {
		super.setAppName(appName);
	}

	public void setBaseTemplateNumber(Integer baseTemplateNumber) {
		this.baseTemplateNumber = baseTemplateNumber;
	}
	
	public Integer getBaseTemplateNumber() {
		return baseTemplateNumber;
	}
	
	
}
