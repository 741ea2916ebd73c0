/*
 * Holds the parameters of a user-permission editing request, such as recipient addresses,
 * permission JSON, profile and role ids, report and visibility permissions and notification
 * settings, through plain getters and setters. Subclasses get the servlet request and response
 * from setServletRequest and setServletResponse, and the sharedBy getters read request attributes
 * through them. addToValueStack gathers values into a single map on the current value stack.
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
	 * Protected result-name constants that subclasses can return from their actions.
	 */
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String ERROR = "error";
	protected static final String RESTRICTSHARE = "restrictShare";
	protected static final String RESTRICTSHAREUPGRADE = "restrictShareUpgrade";

	/**
	 * Stays null until setServletRequest is called. getSharedBy, getSharedByZUID and
	 * getSharedByDisp dereference it, so calling any of them first throws a NullPointerException.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * One logger shared by this class and all its subclasses.
	 */
	protected static Logger logger = Logger.getLogger(  PermissionBean.class.getName());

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
	private String	reportActionPerms	;
	private String	visibilityActionPerms	;	
	private String actionStatus ;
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
	 * Both type fields default to 1 when the request does not set them.
	 */
	private int userType = 1;
	private int profileType = 1;
	private String roleId;
	/**
	 * Defaults to "Active" unless a caller sets another status.
	 */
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
	 * Reads a request attribute rather than a bound parameter, so this returns null when nothing
	 * has set "sharedBy" on the request.
	 */
	public String getSharedBy(){
		return (String)request.getAttribute("sharedBy");
	}
	
	/**
	 * Parses the sharedBy attribute as a number: "12345" gives 12345L. A null or non-numeric
	 * attribute throws NumberFormatException.
	 */
	public Long getSharedByZUID(){
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp(){
		return (String)request.getAttribute("sharedByDisp");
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
		return permissionSetDescription;
	}

	public void setPermissionSetName(String permissionSetName) {
		this.permissionSetName = permissionSetName;
	}
	
	public  String getNewPermissionSetName() {
		return newPermissionSetName;
	}
	
	public void setNewPermissionSetName(String newPermissionSetName){
		this.newPermissionSetName = newPermissionSetName;
	}
	
	public String getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(String actionStatus) {
		this.actionStatus = actionStatus;
	}

	/**
	 * The stack and the map are cached per bean instance, so every addToValueStack call on one
	 * instance writes to the same map.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	/**
	 * The first call fetches the value stack from the current ActionContext, creates one map and
	 * pushes it. Later calls only add entries to that map, so all keys share one stack entry
	 * instead of pushing a new object per key. The pushed object is the map itself, so entries
	 * added after the push are visible on the stack. Putting the same key twice keeps the last
	 * value.
	 */
	protected void addToValueStack(String key, Object value){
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
	 * Must run before any getter that reads request attributes.
	 */
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public HttpServletResponse getServletResponse() {
		return response;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String getApiSecPerm() {
		return apiSecPerm;
	}

	public void setApiSecPerm(String apiSecPerm) {
		this.apiSecPerm = apiSecPerm;
	}
	
}
