/*
 * Delinks the mail integration held by ZeptoMailServiceIntegrator during account deletion.
 * preConditionCheck chains on the parent result, then requires a CREATOR account and a true
 * isZeptoMailIntegrated(). Any exception in that check is turned into a failed result. execute
 * calls delinkZeptoMailIntegration, and every failure there is raised as
 * AccountDeletionIgnoreRuntimeException rather than the checked AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.ZeptoMailServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;

/**
 * Delinks the Zepto Mail integration for the given workspace.
 */

public class ZeptoMailDeletionAction extends InternalServiceDataDeletionAction {

    /**
     * Obtained once from ZeptoMailServiceIntegrator.getInstance() in the constructor.
     */
    private final ZeptoMailServiceIntegrator zeptoMailServiceIntegrator;
    public ZeptoMailDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        zeptoMailServiceIntegrator = ZeptoMailServiceIntegrator.getInstance();
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
        if(!superResult.isPreConditionMet()) {
            // A parent rejection is returned before the integrator is touched.
            return superResult;
        }
        try {
            // Non-CREATOR accounts short-circuit to ZEPTO_MAIL_NOT_INTEGRATED without calling
            // isZeptoMailIntegrated.
            if (workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR) && zeptoMailServiceIntegrator.isZeptoMailIntegrated()) {
                return PreConditionResult.SUCCESS;
            } else {
                return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ZEPTO_MAIL_NOT_INTEGRATED);
            }
        } catch (Exception exception) {
            // The exception is not logged or attached. Only the ZEPTO_MAIL_INTEGRATION_PRE_CHECK
            // code reaches the caller.
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ZEPTO_MAIL_INTEGRATION_PRE_CHECK);
        }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // The call takes nothing from workspaceDeletionContext. Which integration is delinked
            // depends on the integrator, not on arguments from here.
            zeptoMailServiceIntegrator.delinkZeptoMailIntegration();
        } catch (Exception exception) {
            // Every failure, whatever its type, is wrapped with ZEPTO_MAIL_DELETION_EXCEPTION as
            // the ignorable runtime exception.
            throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.ZEPTO_MAIL_DELETION_EXCEPTION, exception);
        }
    }
}
