/*
 * Emails the workspace super admin that the workspace was deleted, once the workspace qualifies.
 * preConditionCheck returns the first failing rule, checking in turn data-space reservation,
 * inactive or ad hoc status, and the super admin's eligibility for mail. execute builds the
 * WORKSPACE_DELETED content, hands it to the mail integrator and records the outcome in the audit
 * log. Each method looks up the super admin on its own, so execute works with a freshly fetched
 * user.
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

public class DeletionEmailNotificationAction extends AccountDeletionAction
{
	/**
	 * These are singletons obtained once in the constructor and used by both methods.
	 */
	private final CreatorIAMIntegrator creatorIAMIntegrator;
	private final InactiveAccountDeletionHelper inactiveAccountDeletionHelper;
	private final ZeptoMailServiceIntegrator zeptoMailServiceIntegrator;

	public DeletionEmailNotificationAction(AccountDeletionAuditLogger accountDeletionAuditLogger) 
	{
		super(accountDeletionAuditLogger);
		
		creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
		inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();
		zeptoMailServiceIntegrator = ZeptoMailServiceIntegrator.getInstance();
	}

	@Override
	public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		DeletionStateWorkspaceInfo workspaceInfo = workspaceDeletionContext.getWorkspaceInfo();

		// This is checked first, so an unreserved data space fails whatever the access status is.
		if(!workspaceInfo.isDataSpaceReserved())
		{
			return PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_YET_RESERVED);
		}
		
		// The check passes when the workspace is INACTIVE or the deletion is ad hoc. For example,
		// an ACTIVE workspace with ad hoc delete set goes on to the user check.
		if(workspaceInfo.getAccessStatus() != Workspace.AccessStatus.INACTIVE && !workspaceInfo.isAdHocDelete())
		{
			return PreConditionResult.failed(PreConditionResult.InternalErrorCode.WORKSPACE_NOT_MARKED_AS_INACTIVE);
		}
		
		CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(workspaceInfo.getSuperAdminZuid());
		
		// The eligibility rule lives in the helper; this method only maps a false result to its
		// error code.
		if(!inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser))
		{
			return PreConditionResult.failed(PreConditionResult.InternalErrorCode.ACCOUNT_IS_EITHER_UNVERIFIED_OR_NOT_CURRENTLY_ACTIVE);
		}

		return PreConditionResult.SUCCESS;
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		try 
		{
			CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());

			// The current time is supplied here when the content is built, rather than taken from
			// the context.
			String emailContent = inactiveAccountDeletionHelper.getEmailContent(AccountDeletionConstants.Email.WORKSPACE_DELETED,workspaceDeletionContext.getWorkspaceInfo().getWorkspaceName(), superAdminCreatorUser, System.currentTimeMillis());

			boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), AccountDeletionConstants.Email.WORKSPACE_DELETED.getSubject(), emailContent);

			// A false return becomes an exception, which the catch below logs and wraps again.
			// Callers therefore see DELETION_EMAIL_NOTIFICATION_EXCEPTION, with the
			// TRANS_MAIL_NOT_PROCESSED_EXCEPTION error as its cause.
			if(!isTransMailProcessed)
			{
				throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, Long.valueOf(workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid()));
			}

			accountDeletionAuditLogger.log("Deletion Email Notification has been delivered for workspaceId :: {0} on {1}", new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString()});
		} 
		catch (Exception exception) 
		{
			// Every failure in the try block is logged with its workspaceId before being wrapped
			// and rethrown.
			accountDeletionAuditLogger.logFailure("Initial Email Notification exception occurred for workspaceId :: "+workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), exception);
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DELETION_EMAIL_NOTIFICATION_EXCEPTION, exception);
		}
	}
}
