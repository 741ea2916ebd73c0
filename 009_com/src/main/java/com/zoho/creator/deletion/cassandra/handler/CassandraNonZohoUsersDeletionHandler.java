/*
 * Removes an invited non-Zoho user, keyed by email, from one workspace and from shared
 * applications. Both delete variants run two independent steps, each in its own try block, so a
 * failure in the workspace step is logged and the application step still runs. The variants differ
 * only in where the candidate application ids come from: the utility fetch or the caller's set.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraNonZohoUsersDeletionHandler extends CassandraUsersDeletionHandler {

	private static final Logger LOGGER = Logger.getLogger(CassandraNonZohoUsersDeletionHandler.class.getName());

	private String emailId;

	public CassandraNonZohoUsersDeletionHandler(Long spaceId, String emailId) {
		super(spaceId);
		this.emailId = emailId;
	}

	@Override
	public void delete() {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> sharedSpaceIds = sharedWorkspacesApi.getWorkspacesForNonZohoUser(emailId);
			// Only this handler's workspace is removed; other workspaces shared with this email
			// stay untouched.
			if (sharedSpaceIds.contains(spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForNonZohoUser(emailId, spaceId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_work_spaces :: {0}", exception);
		}
		try {
			// retainAll narrows the fetched set in place, so only ids that are both fetched and
			// shared with this email get removed. For example, fetched {1,2,3} and shared {2,3,4}
			// removes 2 and 3.
			Set<Long> appIds = ADHandlerUtil.fetchAppIds();
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForNonZohoUser(emailId);
			appIds.retainAll(allSharedAppIds);
			for (Long applicationId : appIds) {
				sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, applicationId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_user_applications :: {0}", exception);
		}
	}

	@Override
	public void delete(Set<Long> appIds) {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> sharedSpaceIds = sharedWorkspacesApi.getWorkspacesForNonZohoUser(emailId);
			if (sharedSpaceIds.contains(spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForNonZohoUser(emailId, spaceId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_work_spaces :: {0}", exception);
		}
		try {
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForNonZohoUser(emailId);
			// retainAll changes the caller's set, which afterwards holds only ids shared with this
			// email. An unmodifiable set throws here, and the step is logged and skipped.
			appIds.retainAll(allSharedAppIds);
			for (Long applicationId : appIds) {
				sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, applicationId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_user_applications :: {0}", exception);
		}
	}

}
