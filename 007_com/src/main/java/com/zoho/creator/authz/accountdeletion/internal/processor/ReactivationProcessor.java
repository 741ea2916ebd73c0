/*
 * Reactivates one workspace: process() first marks the workspace creator's account active through
 * PublicDBOperations, logs the reactivation, then tries to send the reactivation email. The email
 * goes to the super admin only when the workspace has a reserved data space and the helper finds
 * that user eligible; otherwise the skip is only logged. Because the database update comes first,
 * a mail failure surfaces as a RuntimeException after the account has already been marked active.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.integrator.ZeptoMailServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;

import java.util.Date;

public class ReactivationProcessor {
    private final AccountDeletionAuditLogger accountDeletionAuditLogger;
    private final WorkspaceInfo workspaceInfo;
    /**
     * Collaborators are fetched through their getInstance() accessors when the object is built, so
     * construction needs nothing beyond the workspace and logger.
     */
    protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();
    protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
    protected final InactiveAccountDeletionHelper inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();
    protected final ZeptoMailServiceIntegrator zeptoMailServiceIntegrator = ZeptoMailServiceIntegrator.getInstance();

    /**
     * This is the only way to build one, since the constructor is private.
     */
    public static ReactivationProcessor newInstance(WorkspaceInfo workspaceInfo, AccountDeletionAuditLogger accountDeletionAuditLogger) {
        return new ReactivationProcessor(workspaceInfo, accountDeletionAuditLogger);
    }

    private ReactivationProcessor(WorkspaceInfo workspaceInfo, AccountDeletionAuditLogger accountDeletionAuditLogger) {
        // Guava's checkArgument throws IllegalArgumentException, so a null workspace or logger
        // fails here rather than later inside process().
        Preconditions.checkArgument(workspaceInfo != null);
        Preconditions.checkArgument(accountDeletionAuditLogger != null);

        this.accountDeletionAuditLogger = accountDeletionAuditLogger;
        this.workspaceInfo = workspaceInfo;
    }

    public void process() {
        publicDBOperations.markAccountAsActive(workspaceInfo.getWorkspaceCreatorUserId());
        accountDeletionAuditLogger.log("ReactivationStateWorkspaceProvider#getWorkspaces - workspace has been reactivated as on {0} for workspaceId :: {1}",
                new Object[]{new Date(System.currentTimeMillis()).toString(), workspaceInfo.getWorkspaceId()});
        // The mail step runs only after the account is marked active and logged, so a mail failure
        // does not undo the reactivation.
        processReactivationMail();
    }

    private void processReactivationMail() {
        try {
            CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(workspaceInfo.getSuperAdminZuid());
            // The IAM lookup and the eligibility check run even when the data space isn't
            // reserved, so both happen on every call.
            boolean isSuperAdminEligibleForEmailNotification = inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser);
            if (workspaceInfo.isDataSpaceReserved() && isSuperAdminEligibleForEmailNotification) {
                    // The current time is passed as the time argument, unlike reminder mails,
                    // which pass the workspace's marked-for-deletion time.
                    String emailContent = inactiveAccountDeletionHelper.getEmailContent(AccountDeletionConstants.Email.REACTIVATION, workspaceInfo.getWorkspaceName(), superAdminCreatorUser, System.currentTimeMillis());
                boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), AccountDeletionConstants.Email.REACTIVATION.getSubject(), emailContent);
                // A false result from the mail service becomes an AccountDeletionException
                // carrying the super admin's ZUID, which the catch below wraps.
                if (!isTransMailProcessed) {
                    throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, workspaceInfo.getSuperAdminZuid());
                }
                accountDeletionAuditLogger.log("Reactivation Email Notification has been delivered for workspaceId :: {0} :: as on {1} ",
                        new Object[]{workspaceInfo.getWorkspaceId(), new Date(System.currentTimeMillis()).toString()});
            } else {
                // This branch is reached both when the data space isn't reserved and when the
                // super admin is ineligible; the log does not say which.
                accountDeletionAuditLogger.log("ReactivationProcessor - Mail could not be delivered for workspaceId :: {0}", new Object[]{workspaceInfo.getWorkspaceId()});
            }
        } catch (Exception e) {
            // Every failure here, including an undelivered mail, leaves process() as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

}
