/*
 * Base for actions that delete pending users, identified by email. Its precondition and generic
 * execute are final, so subclasses only implement the typed execute, which receives a
 * PendingUsersDeletionContext.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.context.PendingUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public abstract class PendingUsersDeletionAction extends UserDeletionAction {

    protected PendingUsersDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Checks run in order and stop at the first failure. First comes the inherited
     * reserved-data-space check, then that the context is a PendingUsersDeletionContext
     * (INVALID_CONTEXT). Last, its email collection must be non-empty
     * (PENDING_USERS_DOES_NOT_EXIST).
     */
    @Override
    public final PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        PreConditionResult preConditionResult = super.preConditionCheck(accountDeletionContext);

        if (!preConditionResult.isPreConditionMet()) {
            return preConditionResult;
        }

        if (!(accountDeletionContext instanceof PendingUsersDeletionContext)) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.INVALID_CONTEXT);
        }

        PendingUsersDeletionContext pendingUsersDeletionContext = (PendingUsersDeletionContext) accountDeletionContext;

        if (pendingUsersDeletionContext.getEmails().isEmpty()) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.PENDING_USERS_DOES_NOT_EXIST);
        }

        return PreConditionResult.SUCCESS;
    }

    /**
     * The cast is unchecked here, so a context of another type throws ClassCastException. Only a
     * passing preConditionCheck, run first, guarantees the type.
     */
    @Override
    public final void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException{
        this.execute((PendingUsersDeletionContext) workspaceDeletionContext);
    }

    public abstract void execute(PendingUsersDeletionContext pendingUsersDeletionContext) throws AccountDeletionException;
}
