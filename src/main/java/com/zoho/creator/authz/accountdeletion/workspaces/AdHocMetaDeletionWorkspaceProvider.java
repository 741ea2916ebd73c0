package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

import java.util.List;

/**
 * The {@code AdHocMetaDeletionWorkspaceProvider} class is responsible for retrieving a list of
 * workspaces based on a pre-fetched list of {@code deletionStateWorkspaceInfos}. This
 * provider is designed to work with the ad-hoc data deletion process, specifically
 * targeting a selected set of workspaces for which metadata needs to be cleared.
 *
 * <p>
 * This class extends {@link WorkspaceProvider}, fulfilling the contract to supply a list of
 * {@link DeletionStateWorkspaceInfo} objects that represent workspaces eligible for
 * ad-hoc data deletion. Unlike other providers, this class does not execute a dynamic query
 * or apply filtering logic. Instead, it returns the same list that was passed during
 * its instantiation, making it useful when working with a predefined selection of workspaces.
 * </p>
 *
 * <p>
 * The {@code getWorkspaces} method simply returns the provided {@code deletionStateWorkspaceInfos}
 * without modification. This is particularly useful for scenarios where a limited list of workspaces
 * has been pre-selected for deletion, ensuring targeted and controlled workspace clearing.
 * </p>
 *
 * @see WorkspaceProvider
 * @see DeletionStateWorkspaceInfo
 */

public class AdHocMetaDeletionWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {
	private final List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfos; 
	/**
	 * Package-private. The list is stored as given and later returned as the same instance.
	 */
	AdHocMetaDeletionWorkspaceProvider(List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfoList) {
		this.deletionStateWorkspaceInfos = deletionStateWorkspaceInfoList;
	}

	/**
	 * Runs no query and applies no filter, and the logger is not used. Whatever list reached the
	 * constructor, including null or an empty list, is returned unchanged.
	 */
	@Override
	public List<DeletionStateWorkspaceInfo> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {

		return deletionStateWorkspaceInfos;

	}
}
