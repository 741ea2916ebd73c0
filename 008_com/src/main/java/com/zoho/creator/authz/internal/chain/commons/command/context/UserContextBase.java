package com.zoho.creator.authz.internal.chain.commons.command.context;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.user.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.impl.ContextBase;

/**
 * Shared context for user commands. It carries the requested action, the login user, and the
 * errors recorded instead of thrown.
 */
public class UserContextBase extends ContextBase {

	public interface Action {
	}

	public enum OrgUserAction implements Action {
		ADD_USER, ADD_ADMIN, IMPORT_USERS, UPDATE_NAME, UPDATE_ROLE, UPDATE_STATUS, UPDATE_CREATOR_PRIVILEGE,
		UPDATE_ANALYTICS_PRIVILEGE, UPDATE_FLOW_PRIVILEGE, DELETE_USER, CONFIRM_INVITATION
	}

	public enum AppUserAction implements Action {
		SHARE_APP, UNSHARE_APP
	}

	private Action action;
	private User loginUser;
	private CreatorUser creatorUser;
	private List<Error> errors;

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
	 * This returns null until the first addError call, so callers must null-check before
	 * iterating.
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

}
