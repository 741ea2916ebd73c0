/*
 * Base for deletion actions against internal services, supplying the precondition inherited by its
 * IAM and file-storage subclasses.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public abstract class InternalServiceDataDeletionAction extends AccountDeletionAction{
    protected InternalServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Succeeds only when the workspace's data space is reserved, otherwise returns a failed result
     * with WORKSPACE_NOT_YET_RESERVED instead of throwing.
     */
    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        return workspaceDeletionContext.getWorkspaceInfo().isDataSpaceReserved() ? PreConditionResult.SUCCESS : PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_YET_RESERVED);
    }
}
