/*
 * Records an evidence entry before deletion by reading the current usage count and writing it to
 * the audit log with the workspace id and the current time.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.LoggingAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.helper.UsageCount;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.Date;

public class EvidenceLoggingAction extends LoggingAction
{
    public EvidenceLoggingAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

     /**
      * Runs only once the workspace's data space is reserved. Otherwise it returns a failed result
      * with WORKSPACE_NOT_YET_RESERVED instead of throwing.
      */
     @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        return  workspaceDeletionContext.getWorkspaceInfo().isDataSpaceReserved()?PreConditionResult.SUCCESS:PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_YET_RESERVED);
       
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        // The usage count is loaded by setUsageCountFromWorkspace and logged in its string form as
        // the third placeholder.
        UsageCount usageCount = new UsageCount();
        try {
            usageCount.setUsageCountFromWorkspace();
            accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Usage count for workspaceId :: {0} as on {1} is :: {2}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString(), usageCount);
        } catch (Exception e) {
            // Failures are rethrown as AccountDeletionIgnoreRuntimeException with
            // ACCOUNT_DATA_DELETION_EXCEPTION, keeping the original message and cause, rather than
            // as the AccountDeletionException used by the other actions.
            throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, e.getMessage(), e);
          
        }

    }
}
