/*
 * Releases the workspace's SAS data space during account deletion. preConditionCheck takes the
 * parent's result first and only asks SASIntegrator whether a data space exists if the parent
 * passed. execute then unreserves that space. Both calls key on
 * getWorkspaceInfo().getWorkspaceId(), using one integrator instance held for the life of the
 * action.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

/**
 * Unreserves the workspace's data space in SAS.
 */

public class SASDeletionAction extends InternalServiceDataDeletionAction {

    /**
     * Obtained once from SASIntegrator.getInstance() in the constructor and shared by both
     * overridden methods.
     */
    private final SASIntegrator sasIntegrator;

    public SASDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        this.sasIntegrator = SASIntegrator.getInstance();
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        PreConditionResult preConditionResult = super.preConditionCheck(workspaceDeletionContext);
        try {
            // A failed parent result skips the SAS query and is returned unchanged, so the
            // parent's error code takes priority.
            if (preConditionResult.isPreConditionMet()) {
                if (!this.sasIntegrator.doesDataSpaceExists(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId())) {
                    // A missing data space leaves nothing to unreserve, and it is reported as a
                    // failed result rather than an exception.
                    return PreConditionResult.failed(PreConditionResult.InternalErrorCode.DATASPACE_NOT_RESERVED);
                }
            }
            return preConditionResult;
        } catch (Exception exception) {
            // Errors from the existence check escape as an unchecked RuntimeException wrapping the
            // cause, not as AccountDeletionException.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            sasIntegrator.unreserveDataSpace(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        } catch (Exception exception) {
            // Unreserve failures are wrapped with SAS_DELETION_EXCEPTION, keeping the cause.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.SAS_DELETION_EXCEPTION, exception);
        }
    }
}
