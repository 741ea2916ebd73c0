/*
 * Removes one accepted user's records from the SQL side as a Commons Chain command. execute works
 * out the user id, then passes it in a fixed order to each processor and helper held in the
 * fields, from markDelete on the user list through to the share-tab delete. It reads only the user
 * id from the context, and it returns false so the chain goes on to its next command.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.deleteusers;

import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ShareTabProcessorImpl;
import com.zoho.creator.authz.internal.processor.UniqueResourcesProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.ShareTabProcessor;
import com.zoho.creator.authz.processor.UniqueResourcesProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class HandleAcceptedUserDeletionInSQL implements Command {
	
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final AppHelper appHelper = AppHelperImpl.getInstance();

    private final UniqueResourcesProcessor uniqueResourcesProcessor = UniqueResourcesProcessorImpl.getInstance();
    private final ShareTabProcessor shareTabProcessor = ShareTabProcessorImpl.getInstance();
	
	/**
	 * Set by the one-argument constructor. When it is left null, execute fills it from the context
	 * and keeps that value for any later run of this instance.
	 */
	private Long userId;
	
	public HandleAcceptedUserDeletionInSQL() {
	}
	
	public HandleAcceptedUserDeletionInSQL(Long userId) {
		this.userId = userId;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		// The cast throws ClassCastException if the chain runs this command with any context other
		// than OrgUserContext.
		OrgUserContext orgUserContext = (OrgUserContext)context;
		if (userId == null) {
			userId = orgUserContext.getUserId();
		}
		// Each call below runs only if the ones above it returned normally, because nothing is
		// caught and execute declares Exception.
		myUsersProcessor.markDelete(userId);
		myAppUsersProcessor.deleteFromAllApps(userId);
		editModeUserProcessor.delete(userId);
		userPermissionsProcessor.delete(userId);
		appHelper.trackUserDeletionInADLM(userId);
		uniqueResourcesProcessor.delete(userId);
		shareTabProcessor.delete(userId);
		// false lets the chain continue with its next command.
		return false;
	}

}
