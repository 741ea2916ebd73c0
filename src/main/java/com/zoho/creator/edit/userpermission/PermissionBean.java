/*
 * Carries the request parameters and shared helpers for user-permission editing actions built on
 * EditBean. Each private field is a bean property with a getter and setter, named so the web
 * framework can fill them in from the request. The servlet request and response are stored through
 * withServletRequest and withServletResponse, and the shared-by getters then read request
 * attributes. addToValueStack lazily pushes one map onto the current action's value stack and
 * collects key/value pairs in it for later lookup.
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
	 * Protected result-name strings for subclasses to return.
	 */
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String ERROR = "error";	
	protected static final String RESTRICTSHARE = "restrictShare";	
	protected static final String RESTRICTSHAREUPGRADE = "restrictShareUpgrade";
	/**
	 * Null until withServletRequest or withServletResponse stores them. The shared-by getters read
	 * request attributes, so they need the request to be set first.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Static and not final, so one logger is shared by every instance and subclass.
	 */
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
	 * userType and profileType default to 1 and status to "Active", so a request that omits these
	 * parameters keeps these values.
	 */
	private int userType = 1;
	private int profileType = 1;
	private String roleId;
	private String status = "Active";
	private String apiSecPerm;
	private String emailId;
	private String name;
	
	
	/**
	 * @return the roleId
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return the userType
	 */
	public int getUserType() {
		return userType;
	}
	
	/**
	 * @param userType the userType to set
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	/**
	 * @return the profileType
	 */
	public int getProfileType() {
		return profileType;
	}

	/**
	 * @param profileType the profileType to set
	 */
	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}

	/**
	 * @return the hierarchy
	 */
	public String getHierarchy() {
		return hierarchy;
	}
	
	/**
	 * @param hierarchy the hierarchy to set
	 */
	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}
	
	/**
	 * @return the groups
	 */
	public String getGroups() {
		return groups;
	}
	
	/**
	 * @param groups the groups to set
	 */
	public void setGroups(String groups) {
		this.groups = groups;
	}
	
	/**
	 * @return the gGroups
	 */
	public String getgGroups() {
		return gGroups;
	}
	
	/**
	 * @param gGroups the gGroups to set
	 */
	public void setgGroups(String gGroups) {
		this.gGroups = gGroups;
	}
	
	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return the parentRoleId
	 */
	public Long getParentRoleId() {
		return parentRoleId;
	}

	/**
	 * @param parentRoleId the parentRoleId to set
	 */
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
	/**
	 * The getIsPeersEnabled and setIsPeersEnabled pair exposes the bean property as
	 * "isPeersEnabled", not "peersEnabled".
	 */
	public boolean getIsPeersEnabled() {
		return isPeersEnabled;
	}
	
	public void setIsPeersEnabled(boolean isPeersEnabled) {
		this.isPeersEnabled = isPeersEnabled;
	} 

	public String getSharedBy(){
		// Returns null when the attribute is absent. The cast throws ClassCastException if the
		// attribute holds a non-String value.
		return ((String)request.getAttribute("sharedBy"));
	}
	
	/**
	 * @return the emailId
	 */
	public String getEmailId() {
		return emailId;
	}

	/**
	 * @param emailId the emailId to set
	 */
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public Long getSharedByZUID(){
		// Parses the sharedBy attribute as a decimal long, for example "12345" becomes 12345L. A
		// null or non-numeric attribute throws NumberFormatException.
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp(){
		return ((String)request.getAttribute("sharedByDisp"));
	}
	
	public String getViewIds() {
		return viewIds;
	}
	
	public void setViewIds(String viewIds) {
		this.viewIds = viewIds;
	}
	
	/**
	 * With the isDeveloper and setDeveloper pair, the bean property name is "developer".
	 */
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
	 * Cached per bean instance, so the value stack is looked up once and only one map is pushed
	 * onto it.
	 */
	private ValueStack stack = null;
	private HashMap<String,Object> context = null;
	
	/**
	 * The first call fetches the value stack from the current thread's ActionContext, so it must
	 * run while an action is in progress. That call pushes one new map, and every call then puts
	 * into that same map. For example, ("a",1) and then ("b",2) leave one pushed map holding {a=1,
	 * b=2}, and a repeated key overwrites the earlier value.
	 */
	protected void addToValueStack(String key,Object value){
		if(stack == null){
			stack = ActionContext.getContext().getValueStack();
		}
		if(context == null){
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
	
	/**
	 * Returns the request stored by withServletRequest, or null if it was never called.
	 */
	public HttpServletRequest getServletRequest() {
		return request;
	}
	
	/**
	 * Stores the request that getSharedBy, getSharedByDisp and getSharedByZUID read from.
	 */
	public void withServletRequest(HttpServletRequest request){
		this.request = request;
	}
	
	public HttpServletResponse getServletResponse() {
		return response;
	}
	
	public void withServletResponse(HttpServletResponse response){
		this.response = response;
	}

	/**
	 * @return the apiSecPerm
	 */
	public String getApiSecPerm() {
		return apiSecPerm;
	}

	/**
	 * @param apiSecPerm the apiSecPerm to set
	 */
	public void setApiSecPerm(String apiSecPerm) {
		this.apiSecPerm = apiSecPerm;
	}
}
