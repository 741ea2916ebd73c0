/*
 * Clears the workspace's Cassandra data by obtaining the account CQL cleanup API for the workspace
 * id and the workspace creator's user id, then running doCleanup. No precondition is overridden,
 * so the check inherited from AccountDataDeletionAction applies. Any failure is rethrown as an
 * AccountDeletionException with the generic data-deletion code.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.dmo.cassandra.CassandraCleanup;

public class CassandraDataDeletionAction extends AccountDataDeletionAction {

    public CassandraDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            CassandraCleanup.getAccountCQLCleanupApi(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),
                            workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId())
                    .doCleanup();
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
