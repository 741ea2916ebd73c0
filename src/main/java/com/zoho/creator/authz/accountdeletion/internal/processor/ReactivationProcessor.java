/*
 * Reactivates one workspace by marking its account active in the public database and then trying
 * to mail the super admin. process must finish the database step before processReactivationMail
 * runs. A RuntimeException from either step is logged rather than passed to the caller.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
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
	 * Obtained through each class's getInstance when the processor is constructed; they are
	 * protected so subclasses can use them.
	 */
	protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();
	protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
	protected final InactiveAccountDeletionHelper inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();
	protected final ZeptoMailServiceIntegrator zeptoMailServiceIntegrator = ZeptoMailServiceIntegrator.getInstance();

	public static ReactivationProcessor newInstance(final WorkspaceInfo workspaceInfo, AccountDeletionAuditLogger accountDeletionAuditLogger) {
		return new ReactivationProcessor(workspaceInfo, accountDeletionAuditLogger);
	}

	private ReactivationProcessor(final WorkspaceInfo workspaceInfo, AccountDeletionAuditLogger accountDeletionAuditLogger) {
		// A null workspace or logger fails fast with IllegalArgumentException from Guava's
		// checkArgument, so process can dereference both without checks.
		Preconditions.checkArgument(workspaceInfo != null);
		Preconditions.checkArgument(accountDeletionAuditLogger != null);
		this.accountDeletionAuditLogger = accountDeletionAuditLogger;
		this.workspaceInfo = workspaceInfo;
	}

	public void process() {
		try {
			final MangoBean bean = MangoBean.newBiter("Public", TransactionType._REQUIRES);
			// The account is keyed by the workspace creator user ID, not the workspace ID, and the
			// update runs in a MangoBean for "Public" with the _REQUIRES transaction type.
			bean.sourBite(publicDBOperations::markAccountAsActive, workspaceInfo.getWorkspaceCreatorUserId());
			accountDeletionAuditLogger.log("ReactivationStateWorkspaceProvider#getWorkspaces - workspace has been reactivated as on {0} for workspaceId :: {1}", new Date(System.currentTimeMillis()).toString(), workspaceInfo.getWorkspaceId());
			// The mail step runs only after the update returns; if the mail then fails, the
			// account stays active and only the failure is logged.
			processReactivationMail();
		} catch (RuntimeException exception) {
			// The DB operations throw no checked exception, so a failure of the update (or of the
			// mail step) arrives here as a RuntimeException and is logged.
			accountDeletionAuditLogger.logFailure("Reactivation Failure for workspaceId :: " + workspaceInfo.getWorkspaceId(), exception);
		}
	}

	/**
	 * Sends the reactivation mail to the super admin when the workspace data space is reserved
	 * and the super admin is eligible for email notifications.
	 */
	private void processReactivationMail() {
		try {
			// The IAM lookup and eligibility check run even when no data space is reserved, so a
			// failure in either is reported as a reactivation failure even though no mail would
			// have been sent.
			final CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(workspaceInfo.getSuperAdminZuid());
			final boolean isSuperAdminEligibleForEmailNotification = inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser);
			// Both conditions must hold, a reserved data space and an eligible super admin;
			// otherwise only a log line records that no mail was sent.
			if (workspaceInfo.isDataSpaceReserved() && isSuperAdminEligibleForEmailNotification) {
				final String emailContent = inactiveAccountDeletionHelper.getEmailContent(AccountDeletionConstants.Email.REACTIVATION, workspaceInfo.getWorkspaceName(), superAdminCreatorUser, System.currentTimeMillis());
				final boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), AccountDeletionConstants.Email.REACTIVATION.getSubject(), emailContent);
				if (isTransMailProcessed) {
					accountDeletionAuditLogger.log("Reactivation Email Notification has been delivered for workspaceId :: {0} :: as on {1} ", workspaceInfo.getWorkspaceId(), new Date(System.currentTimeMillis()).toString());
				} else {
					// A false result from the mail integrator becomes an AccountDeletionException
					// carrying the super admin's Zuid, which the catch below wraps in a
					// RuntimeException so that process logs it.
					throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, workspaceInfo.getSuperAdminZuid());
				}
			} else {
				accountDeletionAuditLogger.log("ReactivationProcessor - Mail could not be delivered for workspaceId :: {0}", workspaceInfo.getWorkspaceId());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
