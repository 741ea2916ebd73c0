/*
 * Base for deletion actions that remove a workspace's Creator service data. It gives subclasses
 * singleton handles to the IAM integrator, the shared-workspace and shared-application helpers and
 * public database operations. It also supplies the precondition they inherit unless they override
 * it.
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

public abstract class AccountDataDeletionAction extends CreatorServiceDataDeletionAction {
    protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();

    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();

    protected final SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();

    protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();

    protected AccountDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Succeeds only once the workspace's data space is reserved. Otherwise it returns a failed
     * result with WORKSPACE_NOT_YET_RESERVED rather than throwing, and the caller reads that
     * result to decide whether to run execute.
     */
    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        return workspaceDeletionContext.getWorkspaceInfo().isDataSpaceReserved() ? PreConditionResult.SUCCESS : PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_YET_RESERVED);
    }
}
