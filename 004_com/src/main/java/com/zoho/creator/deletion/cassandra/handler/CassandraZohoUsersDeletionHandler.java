/*
 * Removes the sharing entries that link the user identified by zuid to the workspace spaceId,
 * which is held by CassandraUsersDeletionHandler. Both delete variants follow the same two steps.
 * First, they drop the workspace entry, and only if the user's shared workspaces include spaceId.
 * Second, they remove every application entry in the overlap between the user's shared
 * applications and a set of application IDs. The no-argument form gets that set from
 * AccountDeletionImpl for the workspace, and delete(Set) uses the caller's appIds. Each step has
 * its own try block, so a failed workspace removal is logged and application removal still runs.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraZohoUsersDeletionHandler extends CassandraUsersDeletionHandler {
	private static final Logger LOGGER = Logger.getLogger(CassandraZohoUsersDeletionHandler.class.getName());
	
	/**
	 * Identifier for the user whose shares are removed; it is passed unchanged to every
	 * SharedWorkspacesApi and SharedApplicationsApi call.
	 */
	private Long zuid;

	public CassandraZohoUsersDeletionHandler(Long spaceId, Long zuid) {
		super(spaceId);
		this.zuid = zuid;
	}

	@Override
	public void delete() {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> spaceIds = sharedWorkspacesApi.getWorkspacesForZohoUser(this.zuid);
			// The contains check means a user who no longer shares this workspace causes no remove
			// call.
			if (spaceIds.contains(this.spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForZohoUser(this.zuid, this.spaceId);
			}
		} catch (Exception exception) {
			// Exceptions are logged at SEVERE and not rethrown, so delete() returns normally even
			// when this step fails.
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_workspaces :: {0}", exception);
		}
		try {
			AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(String.valueOf(this.spaceId));
			Set<Long> appIds = accountDeletionBean.fetchAppIds();
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForZohoUser(this.zuid);
			// retainAll changes the set returned by fetchAppIds so it keeps only IDs the user also
			// shares. For example, workspace apps {1,2,3} and shared apps {2,5} leave {2}, so only
			// application 2 is unshared.
			appIds.retainAll(allSharedAppIds);
			for (Iterator<Long> iterator = appIds.iterator(); iterator.hasNext();) {
				Long applicationId = iterator.next();
				sharedApplicationsApi.removeApplicationForZohoUser(this.zuid, applicationId);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_applications :: {0}", exception);
		}
	}

	@Override
	public void delete(Set<Long> appIds) {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> spaceIds = sharedWorkspacesApi.getWorkspacesForZohoUser(this.zuid);
			if (spaceIds.contains(this.spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForZohoUser(this.zuid, this.spaceId);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_workspaces :: {0}", exception);
		}
		try {
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> applicationsFromShareApi = sharedApplicationsApi.getApplicationsForZohoUser(this.zuid);
			// Here the direction is reversed: the user's shared set is trimmed to the caller's
			// appIds, so appIds itself is not modified. IDs in appIds that the user does not share
			// produce no remove call.
			applicationsFromShareApi.retainAll(appIds);
			for (Iterator<Long> iterator = applicationsFromShareApi.iterator(); iterator.hasNext();) {
				Long applicationId = iterator.next();
				sharedApplicationsApi.removeApplicationForZohoUser(this.zuid, applicationId);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_applications :: {0}", exception);
		}
	}
}
