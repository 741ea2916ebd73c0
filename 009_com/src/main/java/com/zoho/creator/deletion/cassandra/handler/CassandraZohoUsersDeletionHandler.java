/*
 * Runs the same two-step removal as the non-Zoho handler, but for a Zoho account identified by its
 * zuid. First this workspace is dropped from the user's shared workspaces, then applications
 * shared with the user are unshared, limited to a candidate id set. Each step has its own try
 * block, so errors are logged per step and never reach the caller.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraZohoUsersDeletionHandler extends CassandraUsersDeletionHandler {

	private static final Logger LOGGER = Logger.getLogger(CassandraZohoUsersDeletionHandler.class.getName());

	private Long zuid;

	public CassandraZohoUsersDeletionHandler(Long spaceId, Long zuid) {
		super(spaceId);
		this.zuid = zuid;
	}

	@Override
	public void delete() {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> spaceIds = sharedWorkspacesApi.getWorkspacesForZohoUser(zuid);
			if (spaceIds.contains(spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForZohoUser(zuid, spaceId);
			}
		}
		catch (Exception exception) {
			// The exception is passed as a message parameter, so {0} is filled with its string
			// form and no stack trace is attached.
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_workspaces :: {0}", exception);
		}
		try {
			Set<Long> appIds = ADHandlerUtil.fetchAppIds();
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForZohoUser(zuid);
			// The intersection is taken in place: fetched {10,11} and shared {11,12} leaves {11},
			// so only application 11 is unshared.
			appIds.retainAll(allSharedAppIds);
			for (Long applicationId : appIds) {
				sharedApplicationsApi.removeApplicationForZohoUser(zuid, applicationId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_applications :: {0}", exception);
		}
	}

	@Override
	public void delete(Set<Long> appIds) {
		try {
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Set<Long> spaceIds = sharedWorkspacesApi.getWorkspacesForZohoUser(zuid);
			if (spaceIds.contains(spaceId)) {
				sharedWorkspacesApi.removeWorkspaceForZohoUser(zuid, spaceId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_workspaces :: {0}", exception);
		}
		try {
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForZohoUser(zuid);
			// The caller's set is narrowed to the intersection and stays narrowed after this
			// method returns.
			appIds.retainAll(allSharedAppIds);
			for (Long applicationId : appIds) {
				sharedApplicationsApi.removeApplicationForZohoUser(zuid, applicationId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_applications :: {0}", exception);
		}
	}

}
