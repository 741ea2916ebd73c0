/*
 * Root of the deletion action hierarchy: each action is checked with preConditionCheck against a
 * WorkspaceDeletionContext and then run with execute, and each carries the audit logger it was
 * built with.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

public abstract class AccountDeletionAction {
    /**
     * Final and set only by the constructor, so every subclass uses the logger it was given.
     */
    protected final AccountDeletionAuditLogger accountDeletionAuditLogger;

    protected AccountDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        this.accountDeletionAuditLogger = accountDeletionAuditLogger;
    }

    public abstract PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException;

    public abstract void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException;
}
