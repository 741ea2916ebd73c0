/*
 * Removes the workspace's Analytics data during account deletion. preConditionCheck first applies
 * the parent check, then asks the shared AnalyticsServiceIntegrator whether an Analytics org
 * exists, and execute calls its deleteWorkspace.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.AnalyticsServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public class AnalyticsServiceDataDeletionAction extends InternalServiceDataDeletionAction {

    /**
     * Neither integrator call is given the context, so which Analytics org is checked and deleted
     * is decided by the instance that getInstance returns.
     */
    private final AnalyticsServiceIntegrator analyticsServiceIntegrator = AnalyticsServiceIntegrator.getInstance();


    public AnalyticsServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
        if (!superResult.isPreConditionMet()) {
            return superResult;
        }
        try {
            if(this.analyticsServiceIntegrator.isAnalyticsOrgExists()) {
                return PreConditionResult.SUCCESS;
            }
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ANALYTICS_NOT_EXISTING);
        } catch (Exception e) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ANALYTICS_ORG_EXIST_PRE_CHECK);
        }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            this.analyticsServiceIntegrator.deleteWorkspace();
        } catch (Exception exception) {
            // Any failure from deleteWorkspace is wrapped with the generic account-data deletion
            // code.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, exception);
        }
    }
}
