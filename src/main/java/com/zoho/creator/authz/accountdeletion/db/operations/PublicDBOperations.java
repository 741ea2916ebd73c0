/*
 * Declares the database reads and writes used across a workspace's deletion lifecycle. These cover
 * state marks (active, inactive, unverified, marked for deletion), stage tracking, removal of
 * user, domain and mapping rows, and building backup info. Entries are keyed by space, portal or
 * user ids. Callers obtain the single implementation through getInstance().
 */
package com.zoho.creator.authz.accountdeletion.db.operations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.db.operations.PublicDBOperationsImpl;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.InactiveStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.ReactivationStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.ReminderStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;

import java.util.List;

import org.json.JSONObject;

public interface PublicDBOperations extends Singleton {

    /**
     * Delegates to PublicDBOperationsImpl, so all callers share whatever instance that class
     * supplies.
     */
    public static PublicDBOperations getInstance() {
        return PublicDBOperationsImpl.getInstance();
    }

    void markAccountAsActive(long spaceId);

    void markAccountAsInactiveAndInitialEmailDelivered(WorkspaceInfo workspaceInfo);

    /**
     * This is the only method here that declares the checked DataAccessException. Callers must
     * handle it for this call alone.
     */
    void markAccountAsEDiscoveryMigrated(long spaceId) throws DataAccessException;

    void markUnverifiedAccountForDeletion(InactiveStateWorkspaceInfo workspaceInfo);

    void markUnverifiedAccountForDeletion(ReminderStateWorkspaceInfo workspaceInfo);

    /**
     * The caller supplies the stage to record alongside the deletion mark.
     */
    void markAccountForDeletion(DeletionStateWorkspaceInfo workspaceInfo, AccountDeletionConstants.Stage currentStage);

    /**
     * Pairs with getCurrentStage(portalId), which reads back the stage written here for the same
     * portal.
     */
    void updateCurrentStage(long portalId, AccountDeletionConstants.Stage nextStage);

    /**
     * The backup JSON has the same type that buildBackupInfo returns for a deletion-state
     * workspace.
     */
    void insertBackupInfoAndDeleteWorkspacePermanently(WorkspaceDeletionContext workspaceDeletionContext, JSONObject backupInfo);

    void deleteZid(long portalId, long zid);

    void deleteZuidSpaceIdMapping(long portalId, long uid);

    void deleteSharedUsers(List<Long> ownerUIDList, List<Long> unconfirmedUIDList);

    void removeDefaultWorkspaceMapping(List<Long> usersList, long spaceID);

    void deletePortalDomain(long portalId);

    boolean isAccountPresent(long zid);

    JSONObject buildBackupInfo(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo);

    ReactivationStateWorkspaceInfo getReactivationWorkspaceInfo(long spaceId);

    /**
     * The deletion source is passed through so the returned info can depend on what started the
     * deletion.
     */
    DeletionStateWorkspaceInfo getDeletionStateWorkspaceInfoForAdHocDeletion(long spaceId, AccountDeletionConstants.DeletionSource deletionSource);

    AccountDeletionConstants.Stage getCurrentStage(long portalId);
}
