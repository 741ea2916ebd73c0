/*
 * Removes a workspace permanently after recording backup information for it. The precondition
 * check always passes. execute first builds the backup JSON from the workspace info and then hands
 * both the context and that JSON to the inherited publicDBOperations. Any failure is wrapped as
 * WORKSPACE_DATA_DELETION_EXCEPTION.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import org.json.JSONObject;

public class WorkspaceDeletionAction extends AccountDataDeletionAction {

    public WorkspaceDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        return PreConditionResult.SUCCESS;
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // The backup info is built before the delete call, so a failure here stops execution
            // before anything is removed.
            JSONObject backupInfo = publicDBOperations.buildBackupInfo(workspaceDeletionContext.getWorkspaceInfo());
            publicDBOperations.insertBackupInfoAndDeleteWorkspacePermanently(workspaceDeletionContext, backupInfo);
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.WORKSPACE_DATA_DELETION_EXCEPTION, exception);
        }
    }

}
