/*
 * Removes the workspace's data from the Sigma service during account deletion. preConditionCheck
 * chains on the parent check, then requires a CREATOR account and a true isSigmaIntegrated(). If
 * that check throws, the error is logged through the inherited audit logger and a failed result is
 * returned. execute deletes by creator user ID and super admin ZUID. A "workspace does not exist"
 * reply becomes an ignorable runtime exception, and any other error becomes
 * AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.SigmaServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.integration.internal.SigmaWorkspaceDeletionException;

public class SigmaServiceDataDeletionAction extends InternalServiceDataDeletionAction {

    /**
     * Obtained once from SigmaServiceIntegrator.getInstance() and reused by both methods.
     */
    private final SigmaServiceIntegrator sigmaServiceIntegrator;

    public SigmaServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        this.sigmaServiceIntegrator = SigmaServiceIntegrator.getInstance();
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
        // Returning early keeps the Sigma integration from being queried when the parent has
        // already rejected the context.
        if(!superResult.isPreConditionMet()) {
            return superResult;
        }
        try {
            // Non-CREATOR accounts short-circuit to SIGMA_NOT_INTEGRATED without calling
            // isSigmaIntegrated, which takes no workspace argument.
            if (workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR) && sigmaServiceIntegrator.isSigmaIntegrated()) {
                return PreConditionResult.SUCCESS;
            } else {
                return PreConditionResult.failed(PreConditionResult.InternalErrorCode.SIGMA_NOT_INTEGRATED);
            }
        } catch (Exception e) {
            // The returned result carries only an error code, so this log entry is the only place
            // the exception and workspace ID are kept.
            accountDeletionAuditLogger.logFailure("Exception occurred while checking precondition for SigmaServiceDataDeletionAction for the workspaceId " + workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), e);
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.SIGMA_INTEGRATION_PRE_CHECK);
        }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // Unlike the other actions in this package, deletion is keyed by the creator user ID
            // and super admin ZUID, not the workspace ID.
            sigmaServiceIntegrator.deleteWorkspace(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(), workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());
        } catch (Exception exception) {
            // Only a SigmaWorkspaceDeletionException with WORKSPACE_DOES_NOT_EXIST is mapped to
            // the ignorable runtime exception. Other Sigma error codes and every other exception
            // fall through to the checked exception below.
            if (exception instanceof SigmaWorkspaceDeletionException && ((SigmaWorkspaceDeletionException) exception).getErrorCode().equals(SigmaWorkspaceDeletionException.ErrorCode.WORKSPACE_DOES_NOT_EXIST)) {
                throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.SIGMA_SERVICE_DATA_DELETION_EXCEPTION, exception);
            }
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.SIGMA_SERVICE_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
