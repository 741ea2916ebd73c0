/*
 * Holds the request context for a share-migration action on top of EditBean. Most getters load
 * their value lazily on first use, from request attributes, request parameters, the request
 * locale, or application metadata found by link name, and then cache it in a field.
 * setServletRequest must therefore be called before any lazy getter runs, or those getters throw
 * NullPointerException.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.zoho.creator.edit.action.EditBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Locale;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShareMigrationActionBean extends EditBean{

	protected static final String SUCCESS = "success";
	
	protected static final String ERROR = "error";
	
	protected static final String SUPPORT_TEXT = "Zoho Creator Support";
	
	private HttpServletRequest request;
	
	protected HttpServletResponse response;
	
	protected static Logger logger = Logger.getLogger(ShareMigrationActionBean.class.getName());
	
	private Long loginUserZuid;
	
	private Locale requestLocale;
	
	private String appLinkName;
		
	private Long appId;
	
	private String appDisplayName;
	
	private Long userId;
	
	private Boolean isPortalUsers;
	
	private Boolean isFromAdminTool;
	
	private Boolean isGroups;
	
	private Integer scheduleProperty;
	
	/**
	 * isGroups starts as false so that isGroups() returns false when the request has no such
	 * parameter.
	 */
	public ShareMigrationActionBean() {

		isGroups = false;
	}
	
	public void setUserId(Long userId) {

		this.userId = userId;
	}
	
	public void setPortalUsers(Boolean isPortalUsers) {

		this.isPortalUsers = isPortalUsers;
	}
	
	public HttpServletRequest getServletRequest() {

		return request;
	}

	public void setServletRequest(HttpServletRequest request) {

		this.request = request;
	}
	
	public HttpServletResponse getServletResponse() {

		return response;
	}

	public void setServletResponse(HttpServletResponse response) {

		this.response = response;
	}
	
	public String getSharedBy() {

		return (String) request.getAttribute("sharedBy");
	}
	
	/**
	 * The request attribute takes priority over the parameter. A null result is not cached, so the
	 * next call looks up both again.
	 */
	public String getAppLinkName() {
		if (appLinkName == null) {
			Object attr = request.getAttribute("appLinkName");
			if (attr == null) {
				appLinkName = request.getParameter("appLinkName");
			} else {
				appLinkName = (String)attr;
			}
		}
		return appLinkName;
	}
	
	/**
	 * The first call resolves the id from the app link name. If no application is returned for
	 * that name, this throws NullPointerException.
	 */
	public Long getAppId() throws Exception {

		if(appId == null)
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			setAppId(app.getApplicationId());
		}		
		return appId;
	}
	
	public void setAppId(Long appId) {

		this.appId = appId;
	}
	
	public String getAppDisplayName() throws Exception {

		if(appDisplayName == null)
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			setAppDisplayName(app.getApplicationName());
		}
		
		return appDisplayName;
	}
	
	public void setAppDisplayName(String appDisplayName) {

		this.appDisplayName = appDisplayName;
	}
	
	public Long getUserId() {

		return userId;
	}

	/**
	 * Boolean.parseBoolean gives false for a missing or non-"true" parameter, and the result is
	 * cached after the first call.
	 */
	public boolean isPortalUsers() {
		
		if(isPortalUsers == null)
		{
			setPortalUsers(Boolean.parseBoolean(request.getParameter("isPortalUsers")));
		}
		return isPortalUsers;
	}
	
	public boolean isFromAdminTool() {
		
		// A null field counts as false.
		return isFromAdminTool!=null && isFromAdminTool;
	}
	
	public Long getLoginUserZuid() {

		if(loginUserZuid == null)
		{
			// The loginUser attribute must be a String holding a decimal number; if it is missing
			// or not numeric, NumberFormatException is thrown.
			setLoginUserZuid(Long.valueOf((String) request.getAttribute("loginUser")));
		}
		return loginUserZuid;
	}
	
	public void setLoginUserZuid(Long loginUserZuid) {

		this.loginUserZuid = loginUserZuid;
	}
	
	public Locale getRequestLocale() {

		if(requestLocale == null)
		{
			setRequestLocale(request.getLocale());
		}
		return requestLocale;
	}
	
	public void setRequestLocale(Locale requestLocale)
	{
		this.requestLocale = requestLocale;
	}

	/**
	 * The parameter is read on every call and overrides any value set through setGroups; without
	 * the parameter, the stored value is returned.
	 */
	public Boolean isGroups() {
		
		if(request.getParameter("isGroups") != null)
		{
			setGroups(Boolean.parseBoolean(request.getParameter("isGroups")));
		}
		return isGroups;
	}

	public void setGroups(Boolean isGroups) {

		this.isGroups = isGroups;
	}

	public Integer getScheduleProperty() {
		
		return scheduleProperty;
	}
	
	public void setScheduleProperty(Integer scheduleProperty) {

		this.scheduleProperty = scheduleProperty;
	}
	
	
}
