/*
 * Before the action runs, creates a workspace for the current user when none is reserved yet and
 * the user is eligible for the "sharedBy" value in the action's configuration params. The action
 * runs in either case.
 */
package com.zoho.creator.zcapi.interceptor;

import com.adventnet.appcreator.util.SpaceUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.ServletActionContext;

public class WorkspaceReservationInterceptor implements Interceptor {

	private static final Logger LOGGER = Logger.getLogger(WorkspaceReservationInterceptor.class.getName());
	public WorkspaceReservationInterceptor() {

	}

	public void destroy() {

	}

	@SuppressWarnings("restriction")
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		long zuid = creatorUser.getZuid();
		
		// Because && stops at a false first operand, the eligibility lookup runs only when the
		// reservation status equals the not-reserved value.
		boolean isWorkspaceCreationNeeded = ((SpaceUtil.isWorkspaceCreated(zuid) == Workspace.ReservationStatus.DATASPACE_NOT_RESERVED.getIntValue()) && PublicUserHelperImpl.getInstance().isEligibleToCreateCreatorWorkspace((String)actionInvocation.getProxy().getConfig().getParams().get("sharedBy")));
				
		LOGGER.log(Level.SEVERE, "WorkspaceReservationInterceptor invoked for zuid : {0}, isWorkspaceCreationNeeded : {1}", new Object[] {zuid, isWorkspaceCreationNeeded });
		
		if (isWorkspaceCreationNeeded) {
			LOGGER.log(Level.SEVERE, "Initiating workspace creation.");
			// Converts the zuid into the other CreatorUser type that createWorkspace takes, using
			// the current servlet request. An exception here propagates, so the action is not
			// invoked.
			ZohoCreatorUtil.createWorkspace(ServletActionContext.getRequest(), com.adventnet.appcreator.user.CreatorUser.getUserByZuid(zuid), false, true);
			LOGGER.log(Level.SEVERE, "Workspace created.");
		}
		return actionInvocation.invoke();
	}

	public void init() {

	}
}
