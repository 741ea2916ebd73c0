/*
 * Finishes the workspace's meta deletion by running two sub-actions through one executor built in
 * the constructor. They are added in order, first DeleteSuperAdminAndDissociateWorkspaceAction and
 * then DeletionEmailNotificationAction, and both share this action's audit logger.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authz.accountdeletion.action.AccountMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public class CompleteMetaDeletionAction extends AccountMetaDeletionAction {

    /**
     * Built once per instance, so every execute call reuses the same sub-action objects.
     */
    private final AccountDeletionActionExecutor accountDeletionActionExecutor;


    public CompleteMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        this.accountDeletionActionExecutor = AccountDeletionActionExecutorImpl.Builder.newBuilder()
                .addAction(new DeleteSuperAdminAndDissociateWorkspaceAction(accountDeletionAuditLogger))
                .addAction(new DeletionEmailNotificationAction(accountDeletionAuditLogger))
                .withAuditLogger(accountDeletionAuditLogger)
                .build();
    }


    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        return PreConditionResult.SUCCESS;
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        // The whole executor run goes through MangoBean under the Public name with
        // TransactionType._REQUIRES. This method has no catch of its own, unlike the other actions
        // here.
        MangoBean.newBiter("Public", TransactionType._REQUIRES)
                .sourBite(this.accountDeletionActionExecutor::execute, workspaceDeletionContext);
    }
}
