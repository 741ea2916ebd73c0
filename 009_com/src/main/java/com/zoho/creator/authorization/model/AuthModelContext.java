/*
 * Carries the login identity and request flags that the AuthModel factories gather and hand to the
 * chosen model. The three login values are fixed at construction and have no setters. Every other
 * field starts false or null and is filled through public setters. The getters are protected, so
 * only classes in the model package and subclasses can read the values back.
 */
package com.zoho.creator.authorization.model;

import com.zoho.creator.authorization.Variables;

public class AuthModelContext 
{
	
	private Long loginUserId;
	private String loginEmail;
	private Long loginZuid;
	
	public AuthModelContext(Long loginUserId,Long loginZuid,String loginEmail)
	{
	  this.loginUserId = loginUserId;
	  this.loginEmail = loginEmail;
	  this.loginZuid = loginZuid;
	}
		
	/**
	 * These keep their defaults unless a factory copies a value in; the Variables-based factory
	 * sets flags only when they are true and strings only when they are non-null.
	 */
	private boolean isCustomerPortal = false;
	private boolean isAdmin = false;
	private boolean isPlatformRequest = false;
	private String privateKey = null;
	private String linkedViewId = null;
	private String linkSubViewCompId = null;
	private String childReportLinkName = null;
	/**
	 * Neither AuthModel factory sets this, so it stays null unless a caller uses setFormId.
	 */
	private Long formId = null;
	private Variables.Application application = null;
	private String scopeName = null; 
	
	protected Long getLoginUserId() {
		return loginUserId;
	}
	protected Long getLoginZuid() {
		return loginZuid;
	}
	protected String getLoginEmail() {
		return loginEmail;
	}
	protected boolean isCustomerPortal() {
		return isCustomerPortal;
	}
	/**
	 * The context-taking AuthModel factory overwrites this from ZCAccountUsers, so a value set
	 * before that call is replaced.
	 */
	public void setCustomerPortal(boolean isCustomerPortal) {
		this.isCustomerPortal = isCustomerPortal;
	}
	protected String getLinkedViewId() {
		return linkedViewId;
	}
	public void setLinkedViewId(String linkedViewId) {
		this.linkedViewId = linkedViewId;
	}
	protected String getLinkSubViewCompId() {
		return linkSubViewCompId;
	}
	public void setLinkSubViewCompId(String linkSubViewCompId) {
		this.linkSubViewCompId = linkSubViewCompId;
	}
	protected String getPrivateKey() {
		return privateKey;
	}
	/**
	 * A non-null key here makes both AuthModel factories return PublishModel.
	 */
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	protected String getChildReportLinkName() {
		return childReportLinkName;
	}
	public void setChildReportLinkName(String childReportLinkName) {
		this.childReportLinkName = childReportLinkName;
	}
	protected Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	protected boolean isAdmin() {
		return isAdmin;
	}
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	protected Variables.Application getApplication() {
		return application;
	}
	public void setApplication(Variables.Application application) {
		this.application = application;
	}
	protected boolean isPlatformRequest() {
		return isPlatformRequest;
	}
	public void setIsPlatformRequest(boolean isPlatformRequest) {
		this.isPlatformRequest = isPlatformRequest;
	}
	protected String getScopeName() {
		return scopeName;
	}
	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}
}
