/*
 * Carries the request parameters of the user-permission edit actions as plain bean properties, on
 * top of what EditBean provides. Each property is a private field with a getter and setter; the
 * defaults are userType 1, profileType 1 and status "Active", and every other field starts as
 * null, false or zero. The servlet request and response are injected through withServletRequest
 * and withServletResponse. The sharedBy getters read request attributes, so the request must be
 * set before they are called. addToValueStack places values into one map on the XWork ValueStack.
 */
package com.zoho.creator.edit.userpermission;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.edit.action.EditBean;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PermissionBean extends EditBean{

	/**
	 * Result names and restriction codes shared with subclasses as plain strings; the methods
	 * shown here never return them.
	 */
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String ERROR = "error";
	protected static final String RESTRICTSHARE = "restrictShare";
	protected static final String RESTRICTSHAREUPGRADE = "restrictShareUpgrade";
	/**
	 * Both stay null until withServletRequest or withServletResponse runs, and getSharedBy and
	 * getSharedByDisp dereference request with no null check.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected static Logger logger = Logger.getLogger(PermissionBean.class.getName());
	
	private String emailIds;
	private String permissionJson;
	private String permissionSetName;
	private String permissionSetDescription;
	private String newPermissionSetName;
	private String appLinkName;
	private Long oldProfileId;
	private Long profileId;
	private String roleName;
	private Long parentRoleId;
	private Long formId;
	private String userIds;
	private String reportActionPerms;
	private String visibilityActionPerms;
	private String actionStatus;
	private boolean isDeveloper; 
	private boolean isPeersEnabled;
	private String viewIds;
	private String notificationMessage;
	private boolean notificationEnabled;
	private String groups;
	private String gGroups;
	private String description;
	private String hierarchy;
	/**
	 * The defaults below stay in place when no setter is called for that property.
	 */
	private int userType = 1;
	private int profileType = 1;
	private String roleId;
	private String status = "Active";
	private String apiSecPerm;
	
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getProfileType() {
		return profileType;
	}
	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}
	public String getHierarchy() {
		return hierarchy;
	}
	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}
	public String getGroups() {
		return groups;
	}
	public void setGroups(String groups) {
		this.groups = groups;
	}
	public String getgGroups() {
		return gGroups;
	}
	public void setgGroups(String gGroups) {
		this.gGroups = gGroups;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public Long getParentRoleId() {
		return parentRoleId;
	}
	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}
	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}
	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}
	public String getNotificationMessage() {
		return notificationMessage;
	}
	public void setNotificationMessage(String notificationMessage) {
		this.notificationMessage = notificationMessage;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean getIsPeersEnabled() {
		return isPeersEnabled;
	}
	public void setIsPeersEnabled(boolean isPeersEnabled) {
		this.isPeersEnabled = isPeersEnabled;
	}
	/**
	 * Reads the "sharedBy" request attribute, which must already be set on the request. It returns
	 * null when the attribute is absent and throws ClassCastException when the attribute is not a
	 * String.
	 */
	public String getSharedBy() {
		return (String) request.getAttribute("sharedBy");
	}
	
	/**
	 * Parses getSharedBy() as a signed decimal long, so "12345" yields 12345L. A null, empty or
	 * non-numeric attribute throws NumberFormatException.
	 */
	public Long getSharedByZUID() {
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp() {
		return (String) request.getAttribute("sharedByDisp");
	}
	
	public String getViewIds() {
		return viewIds;
	}
	public void setViewIds(String viewIds) {
		this.viewIds = viewIds;
	}
	public boolean isDeveloper() {
		return isDeveloper;
	}
	public void setDeveloper(boolean isDeveloper) {
		this.isDeveloper = isDeveloper;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public Long getProfileId() {
		return profileId;
	}
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEmailIds() {
		return emailIds;
	}
	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}
	public Long getOldProfileId() {
		return oldProfileId;
	}
	public void setOldProfileId(Long oldProfileId) {
		this.oldProfileId = oldProfileId;
	}
	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public String getPermissionJson() {
		return permissionJson;
	}
	public void setPermissionJson(String permissionJson) {
		this.permissionJson = permissionJson;
	}
	public String getVisibilityActionPerms() {
		return visibilityActionPerms;
	}
	public void setVisibilityActionPerms(String visibilityActionPerms) {
		this.visibilityActionPerms = visibilityActionPerms;
	}
	public String getReportActionPerms() {
		return reportActionPerms;
	}
	public void setReportActionPerms(String reportActionPerms) {
		this.reportActionPerms = reportActionPerms;
	}
	public String getPermissionSetName() {
		return permissionSetName;
	}
	
	public void setPermissionSetDescription(String permissionSetDescription) {
		this.permissionSetDescription = permissionSetDescription;
	}
	
	public String getPermissionSetDescription() {
		return this.permissionSetDescription;
	}
	
	public void setPermissionSetName(String permissionSetName) {
		this.permissionSetName = permissionSetName;
	}
	public String getNewPermissionSetName() {
		return newPermissionSetName;
	}
	public void setNewPermissionSetName(String newPermissionSetName) {
		this.newPermissionSetName = newPermissionSetName;
	}
	public String getActionStatus() {
		return actionStatus;
	}
	public void setActionStatus(String actionStatus) {
		this.actionStatus = actionStatus;
	}
	/**
	 * Both are cached per bean instance. The map is pushed onto the stack only once and then
	 * reused by later calls.
	 */
	private ValueStack stack = null;	
	private HashMap<String,Object> context = null;
	/**
	 * On the first call it takes the ValueStack from the current thread's ActionContext, so it
	 * needs an active action context. It then creates a map and pushes it, and later calls only
	 * put into that same map. For example, calling ("a",1) and then ("b",2) leaves one pushed map
	 * {a=1, b=2}. A repeated key overwrites the earlier value in place.
	 */
	@SuppressWarnings("unchecked")
	protected void addToValueStack(String key,Object value){
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;	
		if(context == null){
			context = new HashMap<String, Object>();
			stack.push(context);
		}		
		context.put(key, value);
	}

	public HttpServletRequest getServletRequest() {
		return request;
	}

	/**
	 * Stores the request that getSharedBy, getSharedByDisp and getServletRequest read. A later
	 * call replaces the stored request.
	 */
	public void withServletRequest(HttpServletRequest request) {
		this.request=request;	
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}
	public void withServletResponse(HttpServletResponse response) {
		this.response=response;		
	}
	public String getApiSecPerm() {
		return apiSecPerm;
	}
	public void setApiSecPerm(String apiSecPerm) {
		this.apiSecPerm = apiSecPerm;
	}

}
