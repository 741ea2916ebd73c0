/*
 * Base for deletion actions that remove account metadata. It holds the same four singleton helpers
 * as the data-deletion base and applies the same reserved-data-space precondition.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

public abstract class AccountMetaDeletionAction extends CreatorServiceDataDeletionAction {
    protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();
    protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    protected final SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();

    protected AccountMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Succeeds only when the workspace's data space is reserved, else fails with
     * WORKSPACE_NOT_YET_RESERVED. The confirmed and pending user deletion actions reach this
     * through super and run it before their own checks, so it is always their first gate.
     */
    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        return accountDeletionContext.getWorkspaceInfo().isDataSpaceReserved() ? PreConditionResult.SUCCESS : PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_YET_RESERVED);
    }
}
