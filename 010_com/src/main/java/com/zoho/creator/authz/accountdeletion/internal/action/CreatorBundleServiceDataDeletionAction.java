/*
 * Deletes the Creator bundle tied to a workspace as one account-deletion step. preConditionCheck
 * lets the step run only for CREATOR accounts whose workspace has a bundle. execute then resolves
 * the bundle's org id and asks the integrator to close it with the inactivate-and-cleanup reason
 * and action. Both methods use the one integrator held in bundleServiceIntegrator, and failures
 * are rethrown as account-deletion exceptions with step-specific codes.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;

public class CreatorBundleServiceDataDeletionAction extends InternalServiceDataDeletionAction {

    private final BundleServiceIntegrator bundleServiceIntegrator = BundleServiceIntegrator.getZohoCreatorBundleInstance();


    public CreatorBundleServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {

        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // The && short-circuits, so doesBundleExist is called only for CREATOR accounts; any
            // other type falls through to the failed result below.
            if (workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR) && bundleServiceIntegrator.doesBundleExist(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId())) {
                return PreConditionResult.SUCCESS;
            }
        } catch (AccountDeletionIgnoreRuntimeException exception) {
            // The ignore exception keeps its type but is rewrapped with the bundle-not-available
            // code, while every other exception becomes a checked AccountDeletionException below.
            throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.CREATOR_BUNDLE_NOT_AVAILABLE_FOR_CREATOR_6_EXCEPTION, exception);
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CREATOR_BUNDLE_SERVICE_PRE_CONDITION_CHECK_EXCEPTION, exception);
        }
        // Reached when the account is not CREATOR or when the integrator reports no bundle for the
        // workspace id.
        return PreConditionResult.failed(PreConditionResult.InternalErrorCode.CREATOR_BUNDLE_DOES_NOT_EXIST);

    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            long bundleOrgId = bundleServiceIntegrator.getBundleOrgId(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
            // The close request carries the bundle org id, the string from SecurityUtil.sign(),
            // and a reason and action both taken from BundleAction.INACTIVATE_AND_CLEANUP.
            BundleCloseOrgInfo bundleCloseOrgInfo = new BundleCloseOrgInfo(bundleOrgId, SecurityUtil.sign(), AccountDeletionConstants.BundleAction.INACTIVATE_AND_CLEANUP.getReason(), AccountDeletionConstants.BundleAction.INACTIVATE_AND_CLEANUP.getAction());
            bundleServiceIntegrator.deleteBundle(bundleCloseOrgInfo);
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CREATOR_BUNDLE_SERVICE_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
