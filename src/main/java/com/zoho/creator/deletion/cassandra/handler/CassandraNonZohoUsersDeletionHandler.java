/*
 * Removes the workspace and application sharing entries kept for a user known only by emailId from
 * the workspace spaceId, which comes from CassandraUsersDeletionHandler. Each delete variant first
 * removes the workspace share, but only when spaceId is among the email's shared workspaces. It
 * then unshares the applications that appear both in the email's shared applications and in an ID
 * set. delete() builds that set from AccountDeletionImpl's application IDs for the workspace,
 * while delete(Set) takes it from the caller. The workspace and application steps are wrapped
 * separately, so an exception in one is logged and the other still runs.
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

public class CassandraNonZohoUsersDeletionHandler extends CassandraUsersDeletionHandler {
	private static final Logger LOGGER = Logger.getLogger(CassandraNonZohoUsersDeletionHandler.class.getName());
	/**
	 * Email identifying the user. It is the only key passed to the NonZohoUser variants of the
	 * sharing APIs.
	 */
	private String emailId;

	public CassandraNonZohoUsersDeletionHandler(Long spaceId, String emailId) {
		super(spaceId);
		this.emailId = emailId;
	}

	@Override
	public void delete() {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> sharedSpaceIds = sharedWorkspacesApi.getWorkspacesForNonZohoUser(this.emailId);
			// Skipping the remove call when spaceId is absent means an email already unshared from
			// the workspace triggers no API write.
			if (sharedSpaceIds.contains(this.spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForNonZohoUser(this.emailId, this.spaceId);
			}
		} 
		catch (Exception exception) {
			// Logged at SEVERE and not rethrown, so the application step below runs and the caller
			// is not told this step failed.
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_work_spaces :: {0}", exception);
		}
		try {
			AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(String.valueOf(this.spaceId));
			Set<Long> appIds = accountDeletionBean.fetchAppIds();
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForNonZohoUser(this.emailId);
			// The workspace's own application set is trimmed in place to the IDs shared with this
			// email. For example, apps {4,7} and shared {7,9} leave {7}, so only application 7 is
			// removed.
			appIds.retainAll(allSharedAppIds);
			for (Iterator<Long> iterator = appIds.iterator(); iterator.hasNext();) {
				Long applicationId = iterator.next();
				sharedApplicationsApi.removeApplicationForNonZohoUser(this.emailId, applicationId);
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
			Set<Long> workSpacesFromSharedWorkSpaceApi = sharedWorkspacesApi.getWorkspacesForNonZohoUser(this.emailId);
			if (workSpacesFromSharedWorkSpaceApi.contains(this.spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForNonZohoUser(this.emailId, this.spaceId);
			}
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_work_spaces :: {0}", exception);
		}
		try {
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> applicationsFromSharedApplicationApi = sharedApplicationsApi.getApplicationsForNonZohoUser(this.emailId);
			// The email's shared set is trimmed to the caller's appIds, so the argument is not
			// modified. An empty appIds leaves nothing to remove.
			applicationsFromSharedApplicationApi.retainAll(appIds);
			for (Iterator<Long> iterator = applicationsFromSharedApplicationApi.iterator(); iterator.hasNext();) {
				Long applicationId = iterator.next();
				sharedApplicationsApi.removeApplicationForNonZohoUser(this.emailId, applicationId);
			}
		} 
		catch (Exception exception) {
			// As in the workspace step, errors while removing applications are only logged. A
			// failure partway through the loop leaves the remaining applications shared.
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_user_applications :: {0}", exception);
		}
	}
}
