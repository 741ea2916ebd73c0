/*
 * Base for file-storage deletion actions; it inherits the internal-service reserved-data-space
 * precondition and leaves execute abstract.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public abstract class FileStorageServiceDataDeletionAction extends InternalServiceDataDeletionAction {
    protected FileStorageServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }
}
