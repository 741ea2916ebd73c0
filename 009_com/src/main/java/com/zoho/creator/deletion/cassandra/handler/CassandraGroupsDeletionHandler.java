/*
 * Unlinks one workspace from every personal group of a given super admin. It walks the admin's
 * personal groups from the IAM user API, reads each group's shared workspace set, and removes the
 * workspace only from groups that hold it.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraGroupsDeletionHandler {

	private static final Logger LOGGER = Logger.getLogger(CassandraGroupsDeletionHandler.class.getName());

	private Long spaceId;

	private CassandraGroupsDeletionHandler(Long spaceId) {
		this.spaceId = spaceId;
	}

	/**
	 * Each call builds a new handler bound to one workspace id, and no instance is cached.
	 */
	public static CassandraGroupsDeletionHandler getInstance(Long spaceId) {
		return new CassandraGroupsDeletionHandler(spaceId);
	}

	public void delete(Long superAdminZuid) {
		try {
			Iterator<Group> iterator = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(superAdminZuid);
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			while (iterator.hasNext()) {
				Long groupId = iterator.next().getZGID();
				Set<Long> sharedSpaceIds = sharedWorkspacesApi.getWorkspacesForGroup(groupId);
				// Groups that don't share this workspace are skipped. Any exception, even one
				// mid-loop, ends the walk for the remaining groups and is only logged.
				if (sharedSpaceIds.contains(spaceId)) {
					sharedWorkspacesApi.removeWorkspaceForGroup(groupId, spaceId);
				}
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING group_workspaces :: {0}", exception);
		}
	}

}
