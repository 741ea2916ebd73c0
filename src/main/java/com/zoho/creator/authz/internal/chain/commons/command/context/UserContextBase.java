/*
 * Shared state for a chain of user commands: the requested action, login user details, and lists
 * of errors collected as the chain runs. Validators read the action and cast it to the enum they
 * expect, and they append errors instead of throwing when a skip option applies. Collections are
 * handed out directly, so changes by one command are seen by the others.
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
	 * Marker type that lets one context field hold either an OrgUserAction or an AppUserAction.
	 */
	public interface Action {
	}

	public enum OrgUserAction implements Action {
		GET_USER, ADD_USER, ADD_ADMIN, IMPORT_USERS, UPDATE_NAME, UPDATE_ROLE, UPDATE_STATUS, UPDATE_CREATOR_PRIVILEGE,
		UPDATE_ANALYTICS_PRIVILEGE, UPDATE_FLOW_PRIVILEGE, DELETE_USER, DELETE_APP_USER, CONFIRM_INVITATION
	}

	public enum AppUserAction implements Action {
		SHARE_APP, UNSHARE_APP
	}

	/**
	 * Set only through the constructor. The no-arg constructor leaves it null, and casting
	 * commands then fail on it.
	 */
	private Action action;
	private User loginUser;
	private CreatorUser creatorUser;
	/**
	 * Created lazily. getErrors returns null until the first addError, so callers must handle
	 * null.
	 */
	private List<Error> errors;
	private Set<User> crossDcUsers = new HashSet<User>();
	private Long userId;
	private IAMServiceOrg.IAMUserRole iamUserRole;
	private List<Error> applicationErrorCodes = new ArrayList<Error>();
	private User.ActivityStatus currentActivityStatus;
	/**
	 * Protected so subclasses can fill these directly; setOrgUsers replaces the set held here.
	 */
	protected Set<OrgUser> orgUsers = new HashSet<OrgUser>();
	protected Map<String, String> emailVsBundleUserIds = new HashMap<String, String>();
	private CreatorOrg creatorOrg;

	public UserContextBase() {
	}

	public UserContextBase(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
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

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Error> getErrors() {
		return errors;
	}

	public void addError(Error error) {
		if(errors == null) {
			errors = new ArrayList<>();
		}
		
		errors.add(error);
	}

	public Set<OrgUser> getOrgUsers() {
		return orgUsers;
	}

	public void setOrgUsers(Set<OrgUser> orgUsers) {
		this.orgUsers = orgUsers;
	}

	public Map<String, String> getEmailVsBundleUserIds() {
		return emailVsBundleUserIds;
	}

	/**
	 * A second call with the same email replaces its earlier bundle user id.
	 */
	public void addEmailVsBundleUserId(String email, String bundleUserId) {
		emailVsBundleUserIds.put(email, bundleUserId);
	}

	public CreatorOrg getCreatorOrg() {
		return creatorOrg;
	}

	public void setCreatorOrg(CreatorOrg creatorOrg) {
		this.creatorOrg = creatorOrg;
	}

	public IAMServiceOrg.IAMUserRole getIamUserRole() {
		return iamUserRole;
	}

	public void setIamUserRole(IAMServiceOrg.IAMUserRole iamUserRole) {
		this.iamUserRole = iamUserRole;
	}

	/**
	 * Adds one cross-DC user to the set rather than replacing it.
	 */
	public void setCrossDcUsers(User crossDcUser) {
		if(crossDcUsers == null) {
			crossDcUsers = new HashSet<User>();
		}
		crossDcUsers.add(crossDcUser);
	}

	public Set<User> getCrossDcusers() {
		return crossDcUsers;
	}

	public User.ActivityStatus getCurrentActivityStatus() {
		return currentActivityStatus;
	}

	public void setCurrentActivityStatus(User.ActivityStatus currentActivityStatus) {
		this.currentActivityStatus = currentActivityStatus;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public List<Error> getApplicationErrorCodes() {
		return applicationErrorCodes;
	}

	public void addApplicationErrorCodes(Error applicationErrorCode) {
		// The list starts non-null, so this guard only matters if a subclass or reflection clears
		// the field.
		if(applicationErrorCodes == null) {
			applicationErrorCodes = new ArrayList<Error>();
		}
		applicationErrorCodes.add(applicationErrorCode);
	}

}
