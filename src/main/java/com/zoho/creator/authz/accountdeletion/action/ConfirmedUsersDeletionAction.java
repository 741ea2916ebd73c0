/*
 * Base for actions that delete confirmed users, identified by zuid. Its precondition and generic
 * execute are final, so subclasses only implement the typed execute, which receives a
 * ConfirmedUsersDeletionContext.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public abstract class ConfirmedUsersDeletionAction extends UserDeletionAction {

    protected ConfirmedUsersDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Checks run in order and stop at the first failure. First comes the inherited
     * reserved-data-space check, then that the context is a ConfirmedUsersDeletionContext
     * (INVALID_CONTEXT). Last, its zuid collection must be non-empty
     * (CONFIRMED_USERS_DOES_NOT_EXIST).
     */
    @Override
    public final PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        PreConditionResult preConditionResult = super.preConditionCheck(accountDeletionContext);

        if (!preConditionResult.isPreConditionMet()) {
            return preConditionResult;
        }

        if (!(accountDeletionContext instanceof ConfirmedUsersDeletionContext)) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.INVALID_CONTEXT);
        }

        ConfirmedUsersDeletionContext confirmedUsersDeletionContext = (ConfirmedUsersDeletionContext) accountDeletionContext;

        if (confirmedUsersDeletionContext.getZuids().isEmpty()) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.CONFIRMED_USERS_DOES_NOT_EXIST);
        }

        return PreConditionResult.SUCCESS;
    }

    /**
     * The cast is unchecked here, so a context of another type throws ClassCastException. Only a
     * passing preConditionCheck, run first, guarantees the type.
     */
    @Override
    public final void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        this.execute((ConfirmedUsersDeletionContext) workspaceDeletionContext);
    }

    public abstract void execute(ConfirmedUsersDeletionContext confirmedUsersDeletionContext) throws AccountDeletionException;
}
