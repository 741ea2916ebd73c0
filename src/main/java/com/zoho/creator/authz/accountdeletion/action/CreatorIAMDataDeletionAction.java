/*
 * Base for deletion actions on Creator IAM data, exposing the integrator singleton and inheriting
 * the internal-service reserved-data-space precondition.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public abstract class CreatorIAMDataDeletionAction extends InternalServiceDataDeletionAction {
    protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();

    protected CreatorIAMDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }
}
