/*
 * Struts form for sharing an organization account: holds the email ids to share with and three
 * permission flags that start false. It also holds the sharing user's id, which reset reads from a
 * request attribute.
 */
package com.adventnet.appcreator.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Organizational Account form implementation
 */

public class OrgAccountForm extends ActionForm {
	private Long sharedBy;
	private String emailIds;
	private Boolean isCreateApp;
	private Boolean isManageUsers;
	private Boolean isSubscription;

	public OrgAccountForm() {
		sharedBy = null;
		emailIds = null;
		isCreateApp = false;
		isManageUsers = false;
		isSubscription = false;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}

	public Boolean getIsCreateApp() {
		return isCreateApp;
	}

	public void setIsCreateApp(Boolean isCreateApp) {
		this.isCreateApp = isCreateApp;
	}

	public Boolean getIsManageUsers() {
		return isManageUsers;
	}

	public void setIsManageUsers(Boolean isManageUsers) {
		this.isManageUsers = isManageUsers;
	}

	public Boolean getIsSubscription() {
		return isSubscription;
	}

	public void setIsSubscription(Boolean isSubscription) {
		this.isSubscription = isSubscription;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// The sharedBy attribute must be a String holding a decimal long; if it is absent,
		// Long.parseLong(null) throws NumberFormatException, and a value of another type fails the
		// cast.
		sharedBy = Long.parseLong((String) request.getAttribute("sharedBy"));
	}
}
