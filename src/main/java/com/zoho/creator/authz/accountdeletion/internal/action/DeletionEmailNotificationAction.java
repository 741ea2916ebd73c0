/*
 * Emails the super admin that the workspace has been deleted. preConditionCheck rejects the step
 * for IAM-closed accounts, for workspaces whose data space is not reserved, and for workspaces not
 * marked inactive unless the delete is ad hoc. It also rejects super admins the helper deems
 * ineligible. execute fetches the super admin from IAM again, builds the WORKSPACE_DELETED body,
 * sends it through the ZeptoMail integrator and logs delivery; no state is kept between the two
 * methods.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.action.AccountDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.integrator.ZeptoMailServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.Date;

public class DeletionEmailNotificationAction extends AccountDeletionAction {

    /**
     * Singleton collaborators: the IAM user lookup, the helper for eligibility and mail content,
     * and the mail sender.
     */
    private final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
    private final InactiveAccountDeletionHelper inactiveAccountDeletionHelper =InactiveAccountDeletionHelper.getInstance();
    private final ZeptoMailServiceIntegrator zeptoMailServiceIntegrator = ZeptoMailServiceIntegrator.getInstance();

    public DeletionEmailNotificationAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        DeletionStateWorkspaceInfo workspaceInfo = workspaceDeletionContext.getWorkspaceInfo();
        // The three local checks on the workspace info run before the IAM call, so a local
        // mismatch rejects without any IAM lookup. The first check that fails decides the error
        // code.
        if(workspaceInfo.getDeletionSource() == AccountDeletionConstants.DeletionSource.IAM_ACCOUNT_CLOSED) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.MAIL_NOTIFICATION_NOT_REQUIRED_FOR_IAM_CLOSED);
        } else if(!workspaceInfo.isDataSpaceReserved()) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_YET_RESERVED);
        } else if(workspaceInfo.getAccessStatus() != Workspace.AccessStatus.INACTIVE && !workspaceInfo.isAdHocDelete()) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_MARKED_AS_INACTIVE);
        }
        CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(workspaceInfo.getSuperAdminZuid());
        if(!inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser)) {
            return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ACCOUNT_IS_EITHER_UNVERIFIED_OR_NOT_CURRENTLY_ACTIVE);
        }
        return PreConditionResult.SUCCESS;

    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            // The user is fetched again rather than reused from preConditionCheck. A null user
            // would throw at getPrimaryEmail and end in the catch below.
            CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(
                    workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid()
            );
            String emailContent = inactiveAccountDeletionHelper.getEmailContent(
                    AccountDeletionConstants.Email.WORKSPACE_DELETED,
                    workspaceDeletionContext.getWorkspaceInfo().getWorkspaceName(),
                    superAdminCreatorUser,
                    System.currentTimeMillis()
            );

            boolean isTransMailProcessed =
                    zeptoMailServiceIntegrator.processTransMail(
                            superAdminCreatorUser.getPrimaryEmail(),
                            AccountDeletionConstants.Email.WORKSPACE_DELETED.getSubject(),
                            emailContent
                    );
            // A false return from the mail integrator becomes an exception, so the step never
            // completes quietly without a processed mail.
            if(isTransMailProcessed) {
                accountDeletionAuditLogger.log("Deletion Email Notification has been delivered for workspaceId :: {0} on {1}", 
                        workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),
                        new Date(System.currentTimeMillis()).toString());
            } else {
                // The enclosing catch catches this, so callers see it only as the cause of
                // DELETION_EMAIL_NOTIFICATION_EXCEPTION.
                throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, 
                        workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());
            }
        } catch (Exception e) {
            // Every failure, the unprocessed-mail case included, is logged as a failure with its
            // workspace id before it is rewrapped.
            accountDeletionAuditLogger.logFailure("Initial Email Notification exception occurred for workspaceId :: " + 
                    workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), e);
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DELETION_EMAIL_NOTIFICATION_EXCEPTION, e);
        }
    }
}
