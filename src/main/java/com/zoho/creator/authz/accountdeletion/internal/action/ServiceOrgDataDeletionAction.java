/*
 * Deletes the workspace's service org through the inherited creatorIAMIntegrator.
 * preConditionCheck admits only CREATOR accounts whose service org the integrator reports as
 * existing and active. execute then deletes the org by workspace ID, so the precondition and the
 * deletion address the same org.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.CreatorIAMDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;

public class ServiceOrgDataDeletionAction extends CreatorIAMDataDeletionAction {

    public ServiceOrgDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        // The parent's preConditionCheck is not called here. Because && short-circuits, the
        // integrator is queried only for CREATOR accounts. Any other account type, or an absent or
        // inactive org, gives SERVICE_ORG_DOES_NOT_EXIST. Nothing the integrator throws here is
        // caught.
        if (workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR) && this.creatorIAMIntegrator.doesServiceOrgExistAndActive(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId())) {
            return PreConditionResult.SUCCESS;
        } else {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.SERVICE_ORG_DOES_NOT_EXIST);
        }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            creatorIAMIntegrator.deleteServiceOrg(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        } catch (Exception exception) {
            // Deletion failures become SERVICE_ORG_DATA_DELETION_EXCEPTION with the cause kept.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.SERVICE_ORG_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
