/*
 * Holds the per-request state that Commons Chain commands share while handling a user operation:
 * the requested action, the login user, the target users, the org role, the org, and the error
 * codes collected so far. Validators read getAction to pick their rules, and filters and commands
 * add errors and users as they run. The action is set only through the one-argument constructor,
 * so with the no-argument constructor it stays null. The collections start out empty rather than
 * null, and every getter returns the live object, not a copy.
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

public class UserContextBase extends ContextBase {

	/**
	 * Marker type, so one field can hold either an org-level or an app-level action. Each
	 * validator casts it to the one enum it expects.
	 */
	public static interface Action{
	}

	public static enum OrgUserAction implements Action {
		GET_USER, ADD_USER, ADD_ADMIN, IMPORT_USERS, UPDATE_NAME, UPDATE_ROLE, UPDATE_STATUS,
		UPDATE_CREATOR_PRIVILEGE, UPDATE_ANALYTICS_PRIVILEGE, UPDATE_FLOW_PRIVILEGE,
		DELETE_USER, DELETE_APP_USER, CONFIRM_INVITATION
	}
	
	public static enum AppUserAction implements Action {
		SHARE_APP, UNSHARE_APP
	}
	
    /**
     * There is no setter. It is fixed at construction, or left null by the no-argument
     * constructor.
     */
    private Action action;
    private User loginUser;
    /**
     * Grows one user at a time through setCrossDcUsers. Because it is a HashSet, a user already
     * present by equals is not added twice.
     */
    private Set<User> crossDcUsers = new HashSet<>();
    private CreatorUser creatorUser;
    private Long userId;
    private IAMServiceOrg.IAMUserRole iamUserRole;
    private List<Error> applicationErrorCodes = new ArrayList<>();
    private User.ActivityStatus currentActivityStatus;
    protected Set<OrgUser> orgUsers = new HashSet<>();
    /**
     * Keyed by email id. Adding the same email again overwrites the earlier bundle user id, as
     * HashMap.put does.
     */
    protected Map<String, String> emailVsBundleUserIds = new HashMap<>();
    private CreatorOrg creatorOrg;


	public Set<OrgUser> getOrgUsers() {
		return orgUsers;
	}
	
	/**
	 * Replaces the whole set rather than merging into it. The caller's set is stored as given, so
	 * later changes to that set show up here.
	 */
	public void setOrgUsers(Set<OrgUser> orgUsers) {
		this.orgUsers = orgUsers;
	}
	
	public IAMServiceOrg.IAMUserRole getIamUserRole() {
		return iamUserRole;
	}
	
	public Map<String, String> getEmailVsBundleUserIds() {
		return emailVsBundleUserIds;
	}
	
	public void addEmailVsBundleUserId(String emailId, String userId) {
		emailVsBundleUserIds.put(emailId, userId);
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
		this.action = action;
	}

	/**
	 * Appends one user instead of replacing the set. The null check rebuilds the set if it was
	 * ever cleared to null.
	 */
	public void setCrossDcUsers(User user){
    	if (crossDcUsers == null) {
    		crossDcUsers = new HashSet<User>();
    	}
    	crossDcUsers.add(user);
    }

    public User.ActivityStatus getCurrentActivityStatus() {
		return currentActivityStatus;
	}
	
	public void setCurrentActivityStatus(User.ActivityStatus currentActivityStatus) {
		this.currentActivityStatus = currentActivityStatus;
	}
    
    /**
     * Returns the live set, so callers can add to it directly without going through the setter.
     */
    public Set<User> getCrossDcusers(){
    	return crossDcUsers;	
    }
  
	public Action getAction() {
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
	 * Errors keep their insertion order and duplicates are kept. The null check rebuilds the list
	 * if it was ever cleared to null.
	 */
	public void addApplicationErrorCodes(Error error) {
		if(this.applicationErrorCodes == null) {
			this.applicationErrorCodes = new ArrayList<>();
		}
		this.applicationErrorCodes.add(error);
	}
	
}
