/*
 * Sends the first deletion-warning email to the super admin of each inactive workspace and records
 * the outcome. process() gets the inactive workspaces from the provider and resolves each super
 * admin as a CreatorUser. It then sends the INITIAL email and marks the account inactive with that
 * email delivered, or, when the super admin is not eligible for email, marks the account for
 * deletion straight away. Each workspace is handled in its own try block so one failure does not
 * stop the rest, and per-call counters feed a closing stats log.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.persistence.DataAccessException;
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

	public static InitialEmailNotificationProcessor newInstance(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		return new InitialEmailNotificationProcessor(accountDeletionAuditLogger);
	}
	
	private InitialEmailNotificationProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger, WorkspaceProvider.getInactiveStateWorkspaceProviderInstance());
	}
	
	// Single writer - N readers (incremented by single writer thread and no value update). So, StatsCounter is fine!
	// process() function remains in the same thread in the current implementation

	@Override
	public void process() throws DataAccessException, ZCLSQLException {
		long startTimeInMillis = System.currentTimeMillis();
		// These counters are local, so each stats log covers only this call. Counter objects are
		// used because the lambda below cannot assign to captured local variables.
		Counter emailDeliveryStatsCounter = Counter.newStatsCounter(0);
		Counter markedForDeletionStatsCounter = Counter.newStatsCounter(0);
		
		try {
			List<InactiveStateWorkspaceInfo> inactiveStateWorkspaceInfos = workspaceProvider.getWorkspaces(accountDeletionAuditLogger);
			inactiveStateWorkspaceInfos.forEach(inactiveStateWorkspaceInfo -> {
				try {
					CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(inactiveStateWorkspaceInfo.getSuperAdminZuid());
					boolean isSuperAdminEligibleForEmailNotification = inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser);
					
					if(isSuperAdminEligibleForEmailNotification) {
						String emailContent = inactiveAccountDeletionHelper.getEmailContent(AccountDeletionConstants.Email.INITIAL, inactiveStateWorkspaceInfo.getWorkspaceName(), superAdminCreatorUser, System.currentTimeMillis());
						
						// The boolean result picks the path; the database is updated only after a
						// true result, so an account is never marked as emailed here when the mail
						// was not processed.
						boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), AccountDeletionConstants.Email.INITIAL.getSubject(), emailContent);
						
						if(isTransMailProcessed) {
							publicDBOperations.markAccountAsInactiveAndInitialEmailDelivered(inactiveStateWorkspaceInfo);
							
							emailDeliveryStatsCounter.increment();
							
							accountDeletionAuditLogger.log("Marked Account for deletion as on {0} after successful initial email delivery for workspaceId :: {1} which was inactive since :: {2}", new Date(System.currentTimeMillis()).toString(), inactiveStateWorkspaceInfo.getWorkspaceId(), new Date(inactiveStateWorkspaceInfo.getInactiveFromTime()).toString());
						} else {
							// Thrown only to reach the per-workspace catch below, which logs it;
							// this workspace gets no database update and no counter change.
							throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, inactiveStateWorkspaceInfo.getSuperAdminZuid());
						}
					}
					else {
						// Marking the account as eligible for meta deletion as the super admin is not eligible for email notification
						publicDBOperations.markUnverifiedAccountForDeletion(inactiveStateWorkspaceInfo);
						markedForDeletionStatsCounter.increment();
						accountDeletionAuditLogger.log("Processor : {0}, Super Admin is not eligible for email notifications. Hence, the workspace - {1} is marked for deletion as on {2}", this.getClass().getSimpleName(), inactiveStateWorkspaceInfo.getWorkspaceId(), new Date(System.currentTimeMillis()));
					}
				}
				catch(Exception exception) {
					// Catches any failure for this workspace, including the unprocessed-mail case,
					// so forEach moves on to the next workspace.
					accountDeletionAuditLogger.logFailure("Initial Email Notification exception occurred for workspaceId :: " + inactiveStateWorkspaceInfo.getWorkspaceId(), exception);
				}
			});
			
			// For example, 5 fetched, 3 emailed and 1 marked for deletion means 1 workspace failed
			// and was only logged; the time is measured from the start of process().
			accountDeletionAuditLogger.log("[stats] InitialEmailNotificationProcessor - Total number of accounts fetched :: {0}\nTotal number of accounts marked as inactive :: {1}\nTotal number of accounts marked as eligible for meta deletion as super admin is not eligible for email notification :: {2}\nTotal execution time taken (ms) :: {3}", inactiveStateWorkspaceInfos.size(), emailDeliveryStatsCounter.getCurrentValue(), markedForDeletionStatsCounter.getCurrentValue(), System.currentTimeMillis()-startTimeInMillis);
		} catch(Exception e) {
			// A failure while fetching workspaces or logging is rethrown wrapped in a
			// RuntimeException instead of as the declared checked exceptions.
			throw new RuntimeException(e);
		}
	}

}
