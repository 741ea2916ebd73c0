/*
 * Deactivates the checkout integration held by ZohoCheckoutIntegrator during account deletion.
 * preConditionCheck chains on the parent result, then requires a CREATOR account and a true
 * isZohoCheckoutIntegrated(). An exception in that check becomes a failed result. execute calls
 * deactivateZohoCheckout and raises every failure as AccountDeletionIgnoreRuntimeException instead
 * of the checked AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.ZohoCheckoutIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;

/**
 * Deactivates the Zoho Checkout integration for the given workspace.
 */

public class ZohoCheckoutDeletionAction extends InternalServiceDataDeletionAction {

    /**
     * Obtained once from ZohoCheckoutIntegrator.getInstance() and shared by both methods.
     */
    private final ZohoCheckoutIntegrator zohoCheckoutIntegrator;

    public ZohoCheckoutDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        zohoCheckoutIntegrator = ZohoCheckoutIntegrator.getInstance();
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
        // A parent rejection is passed back unchanged before the integrator is queried.
        if(!superResult.isPreConditionMet()) {
            return superResult;
        }
        try {
            // Because && short-circuits, non-CREATOR accounts get ZOHO_CHECKOUT_NOT_INTEGRATED
            // without any call to the integrator.
            if (workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR) && zohoCheckoutIntegrator.isZohoCheckoutIntegrated()) {
                return PreConditionResult.SUCCESS;
            } else {
                return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ZOHO_CHECKOUT_NOT_INTEGRATED);
            }
        } catch (Exception exception) {
            // The caught exception is dropped. The caller sees only
            // ZOHO_CHECKOUT_INTEGRATION_PRE_CHECK, with no cause or workspace ID attached.
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ZOHO_CHECKOUT_INTEGRATION_PRE_CHECK);
        }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // No workspace data is passed in, so what gets deactivated is decided inside the
            // integrator.
            zohoCheckoutIntegrator.deactivateZohoCheckout();
        } catch (Exception exception) {
            // Any failure is wrapped with ZOHO_CHECKOUT_DELETION_EXCEPTION in the ignorable
            // runtime exception, never in AccountDeletionException.
            throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.ZOHO_CHECKOUT_DELETION_EXCEPTION, exception);
        }
    }
}
