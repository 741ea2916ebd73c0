/*
 * Sends the INITIAL account-deletion email to the super admin of each inactive workspace and
 * records the outcome in the public database. For each workspace from the inactive-state provider
 * it looks up the super admin and checks whether that user is eligible for email notifications. An
 * eligible user gets the mail, after which the account is marked inactive with the initial email
 * delivered. An ineligible user gets no mail, and the workspace is marked for deletion at once.
 * Per-workspace failures are logged and skipped, and totals are logged after the loop.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.processor.EmailNotificationProcessor;
import com.zoho.creator.authz.accountdeletion.workspaces.InactiveStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.common.counter.Counter;

import java.util.Date;
import java.util.List;

public class InitialEmailNotificationProcessor extends EmailNotificationProcessor<InactiveStateWorkspaceInfo> {

	public static InitialEmailNotificationProcessor newInstance(final AccountDeletionAuditLogger accountDeletionAuditLogger) {
		return new InitialEmailNotificationProcessor(accountDeletionAuditLogger);
	}

	private InitialEmailNotificationProcessor(final AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger, WorkspaceProvider.getInactiveStateWorkspaceProviderInstance());
	}

	/**
	 * Every exception, including the declared DataAccessException and ZCLSQLException, leaves this
	 * method wrapped in a RuntimeException; errors inside the loop never reach it because each
	 * workspace catches its own.
	 */
	@Override
	public void process() throws DataAccessException, ZCLSQLException {
		final long startTimeInMillis = System.currentTimeMillis();
		// The two counters split successful workspaces by path, so fetched minus both gives the
		// failures: 5 fetched with 3 mailed and 1 marked leaves 1 that failed.
		final Counter emailDeliveryStatsCounter = Counter.newStatsCounter(0);
		final Counter markedForDeletionStatsCounter = Counter.newStatsCounter(0);
		try {
			final List<InactiveStateWorkspaceInfo> inactiveStateWorkspaceInfos = workspaceProvider.getWorkspaces(accountDeletionAuditLogger);
			inactiveStateWorkspaceInfos.forEach(inactiveStateWorkspaceInfo -> {
				try {
					final CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(inactiveStateWorkspaceInfo.getSuperAdminZuid());
					final boolean isSuperAdminEligibleForEmailNotification = inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser);
					if (isSuperAdminEligibleForEmailNotification) {
						final String emailContent = inactiveAccountDeletionHelper.getEmailContent(AccountDeletionConstants.Email.INITIAL, inactiveStateWorkspaceInfo.getWorkspaceName(), superAdminCreatorUser, System.currentTimeMillis());
						final boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), AccountDeletionConstants.Email.INITIAL.getSubject(), emailContent);
						// The database update runs only after the mail integrator reports success,
						// inside a MangoBean for "Public" using the _REQUIRES transaction type;
						// the counter rises only if that update returns normally, though the mail
						// has already gone out by then.
						if (isTransMailProcessed) {
							final MangoBean bean = MangoBean.newBiter("Public", TransactionType._REQUIRES);
							bean.sourBite(publicDBOperations::markAccountAsInactiveAndInitialEmailDelivered, inactiveStateWorkspaceInfo);
							emailDeliveryStatsCounter.increment();
							accountDeletionAuditLogger.log("Marked Account for deletion as on {0} after successful initial email delivery for workspaceId :: {1} which was inactive since :: {2}",
									new Date(System.currentTimeMillis()).toString(), inactiveStateWorkspaceInfo.getWorkspaceId(), new Date(inactiveStateWorkspaceInfo.getInactiveFromTime()).toString());
						} else {
							// An unsent mail throws instead of updating the database, so the
							// workspace keeps its current state and the catch below logs an
							// exception that carries the super admin's Zuid.
							throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, inactiveStateWorkspaceInfo.getSuperAdminZuid());
						}
					} else {
						publicDBOperations.markUnverifiedAccountForDeletion(inactiveStateWorkspaceInfo); // stage ACCOUNT_ELIGIBLE_FOR_META_DELETION
						// Unlike the mailed path, this update is called directly rather than
						// through a MangoBean, and it only counts if it returns normally.
						markedForDeletionStatsCounter.increment();
						accountDeletionAuditLogger.log("Processor : {0}, Super Admin is not eligible for email notifications. Hence, the workspace - {1} is marked for deletion as on {2}", this.getClass().getSimpleName(), inactiveStateWorkspaceInfo.getWorkspaceId(), new Date(System.currentTimeMillis()));
					}
				} catch (Exception exception) {
					accountDeletionAuditLogger.logFailure("Initial Email Notification exception occurred for workspaceId :: " + inactiveStateWorkspaceInfo.getWorkspaceId(), exception);
				}
			});
			accountDeletionAuditLogger.log("[stats] InitialEmailNotificationProcessor - " +
					"Total number of accounts fetched :: {0}\n" +
					"Total number of accounts marked as inactive :: {1}\n" +
					"Total number of accounts marked as eligible for meta deletion as super admin is not eligible for email notification :: {2}\n" +
					"Total execution time taken (ms) :: {3}",
					inactiveStateWorkspaceInfos.size(),
					emailDeliveryStatsCounter.getCurrentValue(),
					markedForDeletionStatsCounter.getCurrentValue(),
					System.currentTimeMillis() - startTimeInMillis);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
