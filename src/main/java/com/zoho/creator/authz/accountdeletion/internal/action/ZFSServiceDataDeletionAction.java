/*
 * Deletes all of the workspace's files through the ZFS instance of FileStorageServiceIntegrator.
 * The precondition comes from FileStorageServiceDataDeletionAction. execute picks the ID to delete
 * under from the org-migration flag, deletes, and sorts failures into one ignorable case and a
 * fatal rest.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.FileStorageServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.FileStorageServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.zfs.ZFSException;

public class ZFSServiceDataDeletionAction extends FileStorageServiceDataDeletionAction {

    private final FileStorageServiceIntegrator fileStorageServiceIntegrator;

    public ZFSServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        // Obtained once at construction from getZFSInstance().
        fileStorageServiceIntegrator = FileStorageServiceIntegrator.getZFSInstance();
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // Migrated orgs are deleted under the super admin ZUID and others under the workspace
            // ID. For example, with isOrgMigrated() true, ZUID 500 and workspace ID 900,
            // deleteAllFiles receives 500. With the flag false it receives 900.
            long zid = workspaceDeletionContext.getWorkspaceInfo().isOrgMigrated() ? workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid() : workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId();
            fileStorageServiceIntegrator.deleteAllFiles(zid);
        } catch (Exception exception) {
            // Only a ZFSException whose error code equals "F618" exactly is turned into the
            // ignorable ZFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION.
            if (exception instanceof ZFSException && ((ZFSException) exception).getErrorCode().equals("F618")) {
                throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.ZFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION, exception);
            }
            // Any other exception, including ZFSException with a different code, becomes
            // ZFS_SERVICE_DATA_DELETION_EXCEPTION.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ZFS_SERVICE_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
