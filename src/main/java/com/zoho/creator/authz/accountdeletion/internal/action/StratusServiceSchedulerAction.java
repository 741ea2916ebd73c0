/*
 * Deletes every file stored for the workspace through the Stratus instance of
 * FileStorageServiceIntegrator. Only execute is overridden, so the precondition comes from
 * FileStorageServiceDataDeletionAction.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.FileStorageServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.FileStorageServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public class StratusServiceSchedulerAction extends FileStorageServiceDataDeletionAction {

    private final FileStorageServiceIntegrator fileStorageServiceIntegrator;

    public StratusServiceSchedulerAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        // Fixed at construction. The ZFS action holds a different instance of the same integrator
        // type.
        fileStorageServiceIntegrator = FileStorageServiceIntegrator.getStratusInstance();
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // Files are addressed by workspace ID alone. There is no org-migration branch as in
            // the ZFS action.
            fileStorageServiceIntegrator.deleteAllFiles(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        } catch (Exception exception) {
            // Every failure is wrapped as STRATUS_SERVICE_SCHEDULER_EXCEPTION, and none is treated
            // as ignorable.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.STRATUS_SERVICE_SCHEDULER_EXCEPTION, exception);
        }
    }
}
