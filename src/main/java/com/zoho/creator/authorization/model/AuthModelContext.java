package com.zoho.creator.authorization.model;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

/**
 * Per-request inputs for choosing and evaluating an AuthModel. Getters are protected, so only this
 * package and subclasses read the state, while setters are public so callers can fill it in.
 */
public class AuthModelContext {

	private Long loginUserId;
	private String loginEmail;
	private Long loginZuid;

	public AuthModelContext(Long loginUserId, Long loginZuid, String loginEmail){
		this.loginUserId = loginUserId;
		this.loginEmail = loginEmail;
		this.loginZuid = loginZuid;
	}
	/**
	 * Resolves email and user id from the zuid with two account lookups. If either throws, no
	 * instance is created.
	 */
	public AuthModelContext(Long zuid) throws Exception {
		this.loginZuid = zuid;
		this.loginEmail = ZCAccountUsers.getInstance().getEmailFromZuid(zuid);
		this.loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);

	}

	/**
	 * These flags start false, and AuthModel.getInstance only ever sets them to true.
	 */
	private boolean isCustomerPortal = false;

	private boolean isAdmin = false;

	private boolean isPlatformRequest = false;

	private boolean isAppMaintainer = false;

	/**
	 * Non-null selects PublishModel in both AuthModel.getInstance overloads, ahead of every other
	 * model.
	 */
	private String privateKey = null;

	/**
	 * This and the next two fields stay null unless the matching request parameter was present.
	 */
	private String linkedViewId = null;

	private String linkSubViewCompId = null;

	private String childReportLinkName = null;

	/**
	 * AuthModel.getInstance never fills this; only setFormId sets it.
	 */
	private Long formId = null;

	private Variables.Application application = null;

	private String scopeName = null;

	/**
	 * @return the loginUserId
	 */
	protected Long getLoginUserId() {
		return loginUserId;
	}


	/**
	 * @return the loginZuid
	 */
	protected Long getLoginZuid() {
		return loginZuid;
	}

	/**
	 * @return the loginEmail
	 */
	protected String getLoginEmail() {
		return loginEmail;
	}

	/**
	 * @return the isAppMaintainer
	 */
	protected boolean isAppMaintainer() {
		return isAppMaintainer;
	}

	/**
	 * @param isAppMaintainer
	 *            the isAppMaintainer to set
	 */
	public void setAppMaintainer(boolean isAppMaintainer) {
		this.isAppMaintainer = isAppMaintainer;
	}

	/**
	 * @return the isCustomerPortal
	 */
	protected boolean isCustomerPortal() {
		return isCustomerPortal;
	}

	/**
	 * @param isCustomerPortal
	 *            the isCustomerPortal to set
	 */
	public void setCustomerPortal(boolean isCustomerPortal) {
		this.isCustomerPortal = isCustomerPortal;
	}

	/**
	 * @return the linkedViewId
	 */
	protected String getLinkedViewId() {
		return linkedViewId;
	}

	/**
	 * @param linkedViewId
	 *            the linkedViewId to set
	 */
	public void setLinkedViewId(String linkedViewId) {
		this.linkedViewId = linkedViewId;
	}

	/**
	 * @return the linkSubViewCompId
	 */
	protected String getLinkSubViewCompId() {
		return linkSubViewCompId;
	}

	/**
	 * @param linkSubViewCompId
	 *            the linkSubViewCompId to set
	 */
	public void setLinkSubViewCompId(String linkSubViewCompId) {
		this.linkSubViewCompId = linkSubViewCompId;
	}

	/**
	 * @return the privateKey
	 */
	protected String getPrivateKey() {
		return privateKey;
	}

	/**
	 * @param privateKey
	 *            the privateKey to set
	 */
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * @return the childReportLinkName
	 */
	protected String getChildReportLinkName() {
		return childReportLinkName;
	}

	/**
	 * @param childReportLinkName
	 *            the childReportLinkName to set
	 */
	public void setChildReportLinkName(String childReportLinkName) {
		this.childReportLinkName = childReportLinkName;
	}

	/**
	 * @return the formId
	 */
	protected Long getFormId() {
		return formId;
	}

	/**
	 * @param formId
	 *            the formId to set
	 */
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	/**
	 * @return the isAdmin
	 */
	protected boolean isAdmin() {
		return isAdmin;
	}

	/**
	 * @param isAdmin
	 *            the isAdmin to set
	 */
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * @return the application
	 */
	protected Variables.Application getApplication() {
		return application;
	}

	/**
	 * @param application
	 *            the application to set
	 */
	public void setApplication(Variables.Application application) {
		this.application = application;
	}

	/**
	 * @return the isPlatformRequest
	 */
	protected boolean isPlatformRequest() {
		return isPlatformRequest;
	}

	/**
	 * @param isPlatformRequest
	 *            the isPlatformRequest to set
	 */
	public void setIsPlatformRequest(boolean isPlatformRequest) {
		this.isPlatformRequest = isPlatformRequest;
	}

	/**
	 * @return the scopeName
	 */
	protected String getScopeName() {
		return scopeName;
	}

	/**
	 * @param scopeName
	 *            the scopeName to set
	 */
	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}

	/**
	 * The login user id and email can be replaced after construction, but loginZuid cannot, so a
	 * context keeps the zuid it was built with. The user id feeds the app-user and portal-user
	 * lookups, so set it before calling AuthModel.getInstance.
	 */
	public void setLoginUserId(Long loginUserId){
		this.loginUserId = loginUserId;
	}

	public void setLoginEmail(String loginEmail){
		this.loginEmail = loginEmail;
	}
}
