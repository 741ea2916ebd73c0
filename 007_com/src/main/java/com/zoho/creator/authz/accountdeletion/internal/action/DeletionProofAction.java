/*
 * Writes an evidence trail for a workspace's deletion without changing any data. execute asks the
 * public DB whether the account row is still there and asks IAM whether the service org is still
 * active. It then writes one audit line for each answer, so every run logs exactly two lines, each
 * with the workspace id and the current time.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.LoggingAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.Date;

public class DeletionProofAction extends LoggingAction {

    /**
     * Shared singletons fetched once per instance; execute makes one query through each.
     */
    private final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();
    private final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();

    public DeletionProofAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Always passes, so no precondition ever stops the two evidence checks in execute from
     * running.
     */
    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        return PreConditionResult.SUCCESS;
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        // In all four messages below, {0} takes the workspace id and {1} takes Date.toString() of
        // the current time, which is shown in the JVM's default time zone.
        boolean isAccountPresent = publicDBOperations.isAccountPresent(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        if (isAccountPresent) {
            accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Account Detail present in public DB for " +
                            "workspaceId :: {0} as on {1}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),
                    new Date(System.currentTimeMillis()).toString());
        } else {
            accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Account Details no longer present in public DB for " +
                            "workspaceId :: {0} as on {1}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),
                    new Date(System.currentTimeMillis()).toString() );
        }
        // One call checks both existence and activity, so the else branch covers an org that is
        // missing and also one that exists but is not active.
        if (creatorIAMIntegrator.doesServiceOrgExistAndActive(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId())) {
            accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org is found active for workspaceId :: {0}" +
                            " as on {1}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString());
        } else {
            accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org no longer present at IAM for " +
                            "workspaceId :: {0} as on {1}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),
                    new Date(System.currentTimeMillis()).toString() );
        }
    }
}
