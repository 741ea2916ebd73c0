/*
 * Takes a backup of the workspace before its data is removed. The precondition always passes, and
 * execute builds backup info from the workspace info through publicDBOperations, run through
 * MangoBean under the Public name, then stores the string form on the deletion context.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public class BackupAccountAction extends AccountDataDeletionAction {

    public BackupAccountAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        return PreConditionResult.SUCCESS;
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // publicDBOperations is not declared in this class, so it comes from
            // AccountDataDeletionAction; any failure while building or converting the info is
            // wrapped with the backup error code.
            String backupInfo = MangoBean.newBiter("Public")
                    .sourBite(this.publicDBOperations::buildBackupInfo,
                            workspaceDeletionContext.getWorkspaceInfo())
                    .toString();
            workspaceDeletionContext.setBackupInfo(backupInfo);
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.BACKUP_ACCOUNT_DATA_EXCEPTION, exception);
        }
    }
}
