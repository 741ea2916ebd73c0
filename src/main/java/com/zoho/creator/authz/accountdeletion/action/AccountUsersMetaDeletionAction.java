/*
 * Intermediate base for account-user metadata deletions; it adds nothing and inherits the
 * reserved-data-space precondition.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public abstract class AccountUsersMetaDeletionAction extends AccountMetaDeletionAction {
    protected AccountUsersMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }
}
