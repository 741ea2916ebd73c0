/*
 * Deletes an invited user from the SQL side as a Commons Chain command, and picks one of two paths
 * from the user bean's zuid. A zero zuid gets a single deleteUser call. Any other value gets
 * markDelete, then removal from apps, edit-mode users, permissions and unique resources, plus the
 * ADLM tracking call. There is no share-tab step on either path. The user id comes from the
 * constructor or, failing that, from the context.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.deleteusers;

import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UniqueResourcesProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.UniqueResourcesProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class HandleInvitedUserDeletionInSQL implements Command {
	
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final AppHelper appHelper = AppHelperImpl.getInstance();
    private final UniqueResourcesProcessor uniqueResourcesProcessor = UniqueResourcesProcessorImpl.getInstance();
	
	private Long userId;
	/**
	 * No constructor sets this, so execute reads it from the context on the first run and keeps it
	 * for later runs.
	 */
	private MyUsersProcessor.UserBean userBean;	

	public HandleInvitedUserDeletionInSQL() {
	}

	public HandleInvitedUserDeletionInSQL(Long userId) {
		this.userId = userId;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		OrgUserContext orgUserContext = (OrgUserContext)context;
		if (userId == null) {
			userId = orgUserContext.getUserId();
		}
		if (userBean == null) {
			userBean = orgUserContext.getUserBean();
		}
		// Example: a bean whose getZuid() is 0 leads only to deleteUser(userId). A bean with zuid
		// 5 runs the six calls in the else branch instead.
		if (userBean.getZuid() == 0) {
			myUsersProcessor.deleteUser(userId);
		}
		else {
			myUsersProcessor.markDelete(userId);
			myAppUsersProcessor.deleteFromAllApps(userId);
			editModeUserProcessor.delete(userId);
			userPermissionsProcessor.delete(userId);
			appHelper.trackUserDeletionInADLM(userId);
			uniqueResourcesProcessor.delete(userId);
		}
		// false lets the chain continue with its next command.
		return false;
	}
	
}
