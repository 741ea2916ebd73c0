/*
 * Base for logging steps, holding the deletion helper singleton; unlike the data and metadata
 * bases it implements neither preConditionCheck nor execute.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public abstract class LoggingAction extends AccountDeletionAction {
    protected final InactiveAccountDeletionHelper inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();

    protected LoggingAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }
}
