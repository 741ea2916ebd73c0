/*
 * Groups the Creator service deletion actions; adds no state or behaviour and leaves both abstract
 * methods to subclasses.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public abstract class CreatorServiceDataDeletionAction extends AccountDeletionAction {
    protected CreatorServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }
}
