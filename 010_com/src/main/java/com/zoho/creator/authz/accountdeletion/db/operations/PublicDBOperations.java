/*
 * Declares the database operations for moving a workspace through account deletion: marking it
 * active, inactive or scheduled for deletion, updating its stage, removing user, domain and
 * default-workspace mappings, building backup info, and deleting the workspace permanently.
 * Callers reach it through getInstance, which hands back whatever
 * PublicDBOperationsImpl.getInstance returns, so the choice of implementation lives in that class.
 */
package com.zoho.creator.authz.accountdeletion.db.operations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.db.operations.PublicDBOperationsImpl;
import com.zoho.creator.authz.accountdeletion.workspaces.ReactivationStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONObject;

public interface PublicDBOperations extends Singleton {

    /**
     * A static factory, so callers depend only on the interface; it adds no caching of its own and
     * simply returns the object that PublicDBOperationsImpl supplies.
     */
    static PublicDBOperations getInstance() {
        return PublicDBOperationsImpl.getInstance();
    }

    void markAccountAsActive(long spaceId) throws DataAccessException;

    void markAccountAsInactiveAndInitialEmailDelivered(WorkspaceInfo workspace) throws DataAccessException;

    /**
     * Unlike the neighbouring writes, this one reports failure as AccountDeletionException rather
     * than as a raw DataAccessException.
     */
    void markAccountForDeletion(long spaceId, long expiredBy, AccountDeletionConstants.Stage stage)
            throws AccountDeletionException;

    void updateCurrentStage(long authId, AccountDeletionConstants.Stage currentStage) throws DataAccessException;

    void updateDefaultWorkspace(List<Pair<Long, Long>> ownerToNewDefaultSpaceIdAsPair)
            throws ZCLSQLException;

    /**
     * Receives the whole deletion context, including its backup info string and application ids,
     * and declares plain Exception, so every caller must handle any checked failure.
     */
    void insertBackupInfoAndDeleteWorkspacePermanently(WorkspaceDeletionContext context)
            throws Exception;

    void deleteZid(long zuid, long spaceId)
            throws DataAccessException;

    void deleteZuidSpaceIdMapping(long zuid, long spaceId)
            throws DataAccessException;

    void deleteSharedUsers(List<Long> ownerZuidList, List<Long> zuidList)
            throws DataAccessException;

    void removeDefaultWorkspaceMapping(List<Long> zuidList, long spaceID)
            throws DataAccessException;

    void deletePortalDomain(long spaceId)
            throws DataAccessException;

    boolean isAccountDeletionInitiated(long spaceId) throws ZCLSQLException;

    boolean isAccountPresent(long spaceId) throws ZCLSQLException;

    JSONObject buildBackupInfo(long zuid, long space_id) throws DataAccessException;

    ReactivationStateWorkspaceInfo getReactivationWorkspaceInfo(long spaceId);

}
