/*
 * Runs the permanent workspace removal step of account deletion. Its precondition always passes.
 * execute passes the whole deletion context to the inherited
 * publicDBOperations::insertBackupInfoAndDeleteWorkspacePermanently through a MangoBean biter on
 * "Public" with TransactionType._REQUIRES.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public class WorkspaceDeletionAction extends AccountDataDeletionAction {

    public WorkspaceDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        // Nothing in the context is inspected, so this step is never filtered out by its own
        // precondition.
        return PreConditionResult.SUCCESS;
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // sourBite receives the context as the argument for the method reference, so inserting
            // the backup info and deleting the workspace both happen inside that one call.
            MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(publicDBOperations::insertBackupInfoAndDeleteWorkspacePermanently, workspaceDeletionContext);
        } catch (Exception exception) {
            // Any exception from the biter or the database work becomes
            // WORKSPACE_DATA_DELETION_EXCEPTION, with the original kept as the cause.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.WORKSPACE_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
