/*
 * Runs one pass of inactive-account reminders: it fetches workspaces from the reminder-state
 * provider and reads each one's next reminder stage. A workspace whose next stage is DELETION only
 * has its stored stage updated and is counted as eligible for meta deletion. Otherwise
 * processReminderMail mails the super admin and advances the stage, or marks the account for
 * deletion when that admin cannot be mailed. Per-workspace failures are logged and skipped so the
 * loop keeps going. Three counters feed a single stats log line at the end.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.processor.EmailNotificationProcessor;
import com.zoho.creator.authz.accountdeletion.workspaces.ReminderStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.common.counter.Counter;

import java.util.Date;
import java.util.List;

public class ReminderEmailNotificationProcessor extends EmailNotificationProcessor<ReminderStateWorkspaceInfo> {

    /**
     * The constructor is private, so this is the entry point; the provider is always the
     * reminder-state one.
     */
    public static ReminderEmailNotificationProcessor newInstance(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        return new ReminderEmailNotificationProcessor(accountDeletionAuditLogger);
    }

    private ReminderEmailNotificationProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger, WorkspaceProvider.getReminderStateWorkspaceProviderInstance());
    }

    @Override
    public void process() throws DataAccessException, ZCLSQLException {
	    long startTimeInMillis = System.currentTimeMillis();

        // All three counters start at zero and are bumped inside the forEach lambda. They are
        // objects rather than local ints because a lambda can only capture effectively final
        // locals.
        Counter movedToNextStageCounter = Counter.newStatsCounter(0);
        Counter eligibleForMetaDeletionCounter = Counter.newStatsCounter(0);
        Counter markedForDeletionCounter = Counter.newStatsCounter(0);

	    try {
			List<ReminderStateWorkspaceInfo> reminderStateWorkspaceInfos = workspaceProvider.getWorkspaces(accountDeletionAuditLogger);
			reminderStateWorkspaceInfos.forEach(reminderStateWorkspaceInfo -> {
                try {
                    // The workspace info decides the next stage; this code only branches on
                    // whether that stage is DELETION.
                    AccountDeletionConstants.InactiveAccountReminderStage nextInactiveAccountReminderStage = reminderStateWorkspaceInfo.getNextInactiveAccountReminderStage();
                    if (nextInactiveAccountReminderStage == AccountDeletionConstants.InactiveAccountReminderStage.DELETION) {
                        // No mail is sent at the DELETION stage; only the stored stage changes.
                        publicDBOperations.updateCurrentStage(reminderStateWorkspaceInfo.getWorkspaceCreatorUserId(), nextInactiveAccountReminderStage.getDeletionStage());
                        eligibleForMetaDeletionCounter.increment();
                        accountDeletionAuditLogger.log("Marked Account for meta deletion as on {0} for workspaceId :: {1}", new Object[]{new Date(System.currentTimeMillis()).toString(), reminderStateWorkspaceInfo.getWorkspaceId()});
                    } else {
                        // Both counters are passed in so the helper can bump whichever outcome
                        // applies.
                        processReminderMail(reminderStateWorkspaceInfo, nextInactiveAccountReminderStage, movedToNextStageCounter, markedForDeletionCounter);
                    }
                } catch (Exception exception) {
                    //We are not halting the entire process due to a few accounts issue. The failure is only logged.
                    accountDeletionAuditLogger.logFailure("Reminder Email Notification exception occurred for workspaceId :: " + reminderStateWorkspaceInfo.getWorkspaceId(), exception);
                }
		    });

            // The fetched total also includes failed workspaces. A workspace that throws before
            // any counter is bumped shows up only there. Example: 10 fetched, 6 mailed, 2 marked
            // for meta deletion and 1 marked for deletion implies 1 failure.
            accountDeletionAuditLogger.log("[stats] ReminderEmailNotificationProcessor - Total number of accounts fetched :: {0}\n" +
                            "Total number of accounts for which remainder email notification is sent :: {1}\n" +
                            "Total number of accounts marked as eligible for meta deletion :: {2}\n" +
                            "Total number of accounts for which super admin is not eligible for email notification, hence marked for deletion :: {3}\n" +
                            "Total execution time taken (ms) :: {4}",
                    new Object[]{reminderStateWorkspaceInfos.size(), movedToNextStageCounter.getCurrentValue(), eligibleForMetaDeletionCounter.getCurrentValue(),
                            markedForDeletionCounter.getCurrentValue(), (System.currentTimeMillis() - startTimeInMillis)});


        } catch (Exception e) {
            // Per-workspace errors are caught inside the loop, so this mostly sees failures in
            // fetching the workspaces or writing the stats; they leave as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the reminder for the next stage and advances the stored stage only after the mail
     * service accepts it. Exceptions propagate to the per-workspace catch in process().
     */
    private void processReminderMail(ReminderStateWorkspaceInfo reminderStateWorkspaceInfo, AccountDeletionConstants.InactiveAccountReminderStage nextInactiveAccountReminderStage, Counter movedToNextStageCounter, Counter markedForDeletionCounter) throws Exception {
        CreatorUser superAdminCreatorUser = creatorIAMIntegrator.getCreatorUser(reminderStateWorkspaceInfo.getSuperAdminZuid());
        boolean isSuperAdminEligibleForEmailNotification = inactiveAccountDeletionHelper.isUserEligibleForEmailNotification(superAdminCreatorUser);
        if (isSuperAdminEligibleForEmailNotification) {
            // The content is built with the workspace's marked-for-deletion time, not the current
            // time.
            String emailContent = inactiveAccountDeletionHelper.getEmailContent(nextInactiveAccountReminderStage.getEmail(), reminderStateWorkspaceInfo.getWorkspaceName(), superAdminCreatorUser, reminderStateWorkspaceInfo.getMarkedForDeletionTime());
            boolean isTransMailProcessed = zeptoMailServiceIntegrator.processTransMail(superAdminCreatorUser.getPrimaryEmail(), nextInactiveAccountReminderStage.getEmail().getSubject(), emailContent);
            // When the mail service reports failure, this exception skips the stage update below.
            // The workspace then stays at its current stage and is not counted.
            if (!isTransMailProcessed) {
                throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.TRANS_MAIL_NOT_PROCESSED_EXCEPTION, reminderStateWorkspaceInfo.getSuperAdminZuid());
            }

            publicDBOperations.updateCurrentStage(reminderStateWorkspaceInfo.getWorkspaceCreatorUserId(), nextInactiveAccountReminderStage.getDeletionStage());
            movedToNextStageCounter.increment();
            // The "from" stage comes from the info object, which still holds the stage read at
            // fetch time.
            accountDeletionAuditLogger.log("Reminder Email Notification has been delivered for workspaceId :: {0} :: Updated Stage from {1} to {2} as on {3} ",
                    new Object[]{reminderStateWorkspaceInfo.getWorkspaceId(), reminderStateWorkspaceInfo.getCurrentInactiveAccountReminderStage().getDeletionStage(),
                            nextInactiveAccountReminderStage.getDeletionStage(), new Date(System.currentTimeMillis()).toString()});

        } else {
            // An admin who can't receive mail gets no reminder; instead the workspace is marked
            // for deletion directly.
            publicDBOperations.markUnverifiedAccountForDeletion(reminderStateWorkspaceInfo);
            markedForDeletionCounter.increment();
            accountDeletionAuditLogger.log("Processor : {0}, Super Admin is not eligible for email notifications. Hence, the workspace - {1} is marked for deletion as on {2}",
                    new Object[]{getClass().getSimpleName(), reminderStateWorkspaceInfo.getWorkspaceId(), new Date(System.currentTimeMillis())});
        }
    }
}
