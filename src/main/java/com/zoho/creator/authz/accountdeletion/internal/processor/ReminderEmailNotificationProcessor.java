/*
 * Moves inactive workspaces through the reminder stages of account deletion, one reminder stage
 * per run. process fetches the reminder-state workspaces and handles each in turn. A workspace
 * whose next stage is DELETION has its stage updated with no email. Any other workspace goes to
 * processReminderMail, which emails the super admin and then advances the stage, or marks the
 * account for deletion when the super admin cannot receive mail. Three counters shared across the
 * loop feed one closing stats log.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.InactiveAccountReminderStage;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.Stage;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.processor.EmailNotificationProcessor;
import com.zoho.creator.authz.accountdeletion.workspaces.ReminderStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.common.counter.Counter;

import java.util.Date;
import java.util.List;

public class ReminderEmailNotificationProcessor extends EmailNotificationProcessor<ReminderStateWorkspaceInfo> {
	/**
	 * Only way to build the processor, since the constructor is private.
	 */
	public static ReminderEmailNotificationProcessor newInstance(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		return new ReminderEmailNotificationProcessor(accountDeletionAuditLogger);
	}
	
	private ReminderEmailNotificationProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		// The superclass receives the logger and the reminder-state provider; process later reads
		// both back as the inherited workspaceProvider and accountDeletionAuditLogger.
		super(accountDeletionAuditLogger, WorkspaceProvider.getReminderStateWorkspaceProviderInstance());
	}
	
	@Override
	public void process() throws DataAccessException, ZCLSQLException {
		long startTimeInMillis = System.currentTimeMillis();
		
		// Each workspace increments at most one of these counters, and only after its stage write
		// returns.
		Counter movedToNextStageCounter = Counter.newStatsCounter(0);
		Counter eligibleForMetaDeletionCounter = Counter.newStatsCounter(0);
		Counter markedForDeletionCounter = Counter.newStatsCounter(0);
		
		try {
			List<ReminderStateWorkspaceInfo> reminderStateWorkspaceInfos = workspaceProvider.getWorkspaces(accountDeletionAuditLogger);
			reminderStateWorkspaceInfos.forEach((reminderStateWorkspaceInfo) -> {
				// A failure for one workspace is logged here and the loop moves on, so one bad
				// workspace does not stop the rest of the batch.
				try {
					InactiveAccountReminderStage nextInactiveAccountReminderStage = reminderStateWorkspaceInfo.getNextInactiveAccountReminderStage();
					// At the last reminder stage no mail is sent, and the stage is set directly to
					// the deletion stage tied to DELETION.
					if(nextInactiveAccountReminderStage == InactiveAccountReminderStage.DELETION ) {
						MangoBean mangoBean = MangoBean.newBiter("Public", TransactionType._REQUIRES);
						// publicDBOperations::updateCurrentStage runs through the MangoBean, keyed
						// by the workspace creator user id.
						mangoBean.sourBite(publicDBOperations::updateCurrentStage, reminderStateWorkspaceInfo.getWorkspaceCreatorUserId(), nextInactiveAccountReminderStage.getDeletionStage());
						
						eligibleForMetaDeletionCounter.increment();
						
						accountDeletionAuditLogger.log("Marked Account for meta deletion as on {0} for workspaceId :: {1}", new Object[] {new Date(System.currentTimeMillis()).toString(), reminderStateWorkspaceInfo.getWorkspaceId()});
					} else {
						processReminderMail(reminderStateWorkspaceInfo, nextInactiveAccountReminderStage, movedToNextStageCounter, markedForDeletionCounter);
					}
				} catch(Exception exception) {
					accountDeletionAuditLogger.logFailure("Reminder Email Notification exception occurred for workspaceId :: " + reminderStateWorkspaceInfo.getWorkspaceId(), exception);
				}
			});
			// A workspace that threw before its counter was incremented counts in the fetched
			// total but in no other line. For example, 10 fetched with 6, 2 and 1 leaves 1 that
			// failed and was logged above.
			accountDeletionAuditLogger.log("[stats] ReminderEmailNotificationProcessor - Total number of accounts fetched :: {0}\n" +
							               "Total number of accounts for which remainder email notification is sent :: {1}\n" +
					                       "Total number of accounts marked as eligible for meta deletion :: {2}\n" +
					                       "Total number of accounts for which super admin is not eligible for email notification, hence marked for deletion :: {3}\n" +
					                       "Total execution time taken (ms) :: {4}",
   			    			                   new Object[] {
   			    					                reminderStateWorkspaceInfos.size(),
   			    					                movedToNextStageCounter.getCurrentValue(),
   			    					                eligibleForMetaDeletionCounter.getCurrentValue(),
   			    					                markedForDeletionCounter.getCurrentValue(),
   			    					                System.currentTimeMillis() - startTimeInMillis
   			    				                });
			
		} catch (Exception e) {
			// Anything escaping the loop, such as a failure in getWorkspaces or in the stats log,
			// is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Exceptions here propagate to the per-workspace catch in process, so a failed step leaves
	 * that workspace uncounted.
	 */
	private void processReminderMail(ReminderStateWorkspaceInfo reminderStateWorkspaceInfo, InactiveAccountReminderStage nextInactiveAccountReminderStage, Counter movedToNextStageCounter, Counter markedForDeletionCounter) throws Exception {
		CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(reminderStateWorkspaceInfo.getSuperAdminZuid());
		// Eligibility is decided per super admin, whose user is looked up by the workspace's super
		// admin zuid.
		boolean isSuperAdminEligibleForEmailNotification = inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser);
		if(isSuperAdminEligibleForEmailNotification) {
			// The body comes from the next stage's email template, filled with the workspace name,
			// the super admin and the time the account was marked for deletion.
			String emailContent = inactiveAccountDeletionHelper.getEmailContent(nextInactiveAccountReminderStage.getEmail(), reminderStateWorkspaceInfo.getWorkspaceName(),
					                                                            superAdminCreatorUser, reminderStateWorkspaceInfo.getMarkedForDeletionTime());
			
			boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), nextInactiveAccountReminderStage.getEmail().getSubject(), emailContent);
			// A mail that was not processed aborts before the stage update, so the workspace keeps
			// its current stage.
			if(!isTransMailProcessed) {
				throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, reminderStateWorkspaceInfo.getSuperAdminZuid());
			}
				
			// The stage is written only after the mail succeeds, so a failing write leaves a sent
			// mail with the stage unchanged.
			MangoBean mangoBean = MangoBean.newBiter("Public", TransactionType._REQUIRES);
			mangoBean.sourBite(publicDBOperations::updateCurrentStage, reminderStateWorkspaceInfo.getWorkspaceCreatorUserId(), nextInactiveAccountReminderStage.getDeletionStage());
			
			movedToNextStageCounter.increment();
				
			// The logged "from" stage is the deletion stage of the current reminder stage, and
			// "to" is that of the next one.
			accountDeletionAuditLogger.log("Reminder Email Notification has been delivered for workspaceId :: {0} :: Updated Stage from {1} to {2} as on {3} ",
				                                new Object[] {
					 	                              reminderStateWorkspaceInfo.getWorkspaceId(),
					 	                              reminderStateWorkspaceInfo.getCurrentInactiveAccountReminderStage().getDeletionStage(),
				                                      nextInactiveAccountReminderStage.getDeletionStage(),
				                                      new Date(System.currentTimeMillis()).toString()
				                                });
		
		} else {
			// Super admin cannot receive reminders, so the account skips straight to meta deletion
			publicDBOperations.markUnverifiedAccountForDeletion(reminderStateWorkspaceInfo); // stage ACCOUNT_ELIGIBLE_FOR_META_DELETION
			
			// This counts accounts sent to deletion because of the super admin, separately from
			// eligibleForMetaDeletionCounter.
			markedForDeletionCounter.increment();
			
			accountDeletionAuditLogger.log("Processor : {0}, Super Admin is not eligible for email notifications. Hence, the workspace - {1} is marked for deletion as on {2}",
						                        new Object[] {
							                        getClass().getSimpleName(),
							                        reminderStateWorkspaceInfo.getWorkspaceId(),
							                        new Date(System.currentTimeMillis())
							                    });
		}
	}
}
