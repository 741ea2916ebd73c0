/*
 * Carries the state of one user-management command run through a commons-chain: the action being
 * performed, the acting login user, the target user's identifiers, role and activity status, the
 * org, and collections that commands add to as they run. The action is fixed at construction,
 * while each other field is filled through setters or add methods. Collections are returned live,
 * so changes made through a getter are seen by every later command sharing this context.
 */
package com.zoho.creator.authz.internal.chain.commons.command.context;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.impl.ContextBase;

public class UserContextBase extends ContextBase{
	
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private Action action;
	private User loginUser;
	
	private Set<User> crossDcUsers = new HashSet<User>();
	private CreatorUser creatorUser;
	private Long userId;
	private IAMServiceOrg.IAMUserRole iamUserRole;
	private List<Error> applicationErrorCodes = new ArrayList<Error>();
	private User.ActivityStatus currentActivityStatus;
	protected Set<OrgUser> orgUsers = new HashSet<OrgUser>();
	/**
	 * Keyed by email, so adding a second bundle user id for the same email replaces the first.
	 */
	protected Map<String,String> emailVsBundleUserIds = new HashMap<String, String >();
	
	private CreatorOrg creatorOrg;
	
	public Set<OrgUser> getOrgUsers() {
		return orgUsers;
	}

	public void setOrgUsers(Set<OrgUser> orgUsers) {
		this.orgUsers = orgUsers;
	}

	public IAMServiceOrg.IAMUserRole getIamUserRole() {
		return iamUserRole;
	}

	public Map<String,String> getEmailVsBundleUserIds() 
	{
		return emailVsBundleUserIds;
	}

	public void addEmailVsBundleUserId(String email , String bundleUserId )
	{
		this.emailVsBundleUserIds.put(email, bundleUserId);
	}

	public CreatorOrg getCreatorOrg() {
		return creatorOrg;
	}

	public void setCreatorOrg(CreatorOrg creatorOrg) {
		this.creatorOrg = creatorOrg;
	}

	public void setIamUserRole(IAMServiceOrg.IAMUserRole iamUserRole) {
		this.iamUserRole = iamUserRole;
	}
	
	public UserContextBase() {
		super();
	}
	
	public UserContextBase(Action action) {
		super();
		this.action=action;
	}

	/**
	 * Adds the single given user to the set instead of replacing it, recreating the set first if
	 * it is null.
	 */
	public void setCrossDcUsers(User crossDcusers) {
		if(this.crossDcUsers == null) {
			this.crossDcUsers = new HashSet<User>();
		}
		this.crossDcUsers.add(crossDcusers);
	}
	
	public User.ActivityStatus getCurrentActivityStatus() {
		return currentActivityStatus;
	}

	public void setCurrentActivityStatus(User.ActivityStatus currentActivityStatus) {
		this.currentActivityStatus = currentActivityStatus;
	}

	public Set<User> getCrossDcusers(){
		return crossDcUsers;
	}
	
	public Action getAction() 
	{
		return action;
	}
	
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public User getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(User loginUser) {
		this.loginUser = loginUser;
	}


	public CreatorUser getCreatorUser() {
		return creatorUser;
	}

	public void setCreatorUser(CreatorUser creatorUser) {
		this.creatorUser = creatorUser;
	}
	
	public List<Error> getApplicationErrorCodes() {
		return applicationErrorCodes;
	}

	/**
	 * Appends one error per call; the list keeps insertion order and duplicates.
	 */
	public void addApplicationErrorCodes(Error applicationErrorCodes) {
		if( this.applicationErrorCodes == null) {
			this.applicationErrorCodes = new ArrayList<Error>();
		}
		this.applicationErrorCodes.add(applicationErrorCodes);
	}

	/**
	 * Marker type with no methods, letting the constructor accept either enum below as the action.
	 */
	public static interface Action
	{
		
	}
	
	public enum OrgUserAction implements Action{
		ADD_USER, ADD_ADMIN, IMPORT_USERS, UPDATE_NAME, 
		UPDATE_ROLE, UPDATE_STATUS, UPDATE_CREATOR_PRIVILEGE, UPDATE_ANALYTICS_PRIVILEGE, UPDATE_FLOW_PRIVILEGE, 
		DELETE_USER, DELETE_APP_USER, CONFIRM_INVITATION;
	}

	public enum AppUserAction implements Action{
		SHARE_APP, UNSHARE_APP
	}
}
