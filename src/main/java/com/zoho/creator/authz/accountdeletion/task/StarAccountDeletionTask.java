/*
 * Runs the STAR deletion flow as a system scheduler task. It reads a time limit in minutes from
 * configuration, converts it to milliseconds and passes it, with the audit logger, to a new
 * SystemDataDeletionProcessor. Any failure is logged as an audit failure and rethrown wrapped in
 * AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.task;

import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.internal.processor.SystemDataDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.logger.helper.LoggerMessages;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.concurrent.TimeUnit;

/**
 * This class helps to trigger STAR Deletion flow by SystemScheduler.
 */
public class StarAccountDeletionTask extends ZCSystemTask {
    private final AccountDeletionAuditLogger accountDeletionAuditLogger;

    public StarAccountDeletionTask() {
        accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();
    }

    @Override
    public void execute(SystemScheduler systemScheduler) throws Exception {
        try {
            long maxExecutionTimeMinutes = Configuration.getLong("zc.cnf.account.cleanup.starAccountDeletionTask.maxExecutionTimeMinutes");
            long maxExecutionTimeInMillis = 0;

            // A zero or negative setting means no limit, so Long.MAX_VALUE is used; otherwise, for
            // example, 30 minutes becomes 1,800,000 ms.
            if (maxExecutionTimeMinutes <= 0) {
                maxExecutionTimeInMillis = Long.MAX_VALUE;
            } else {
                maxExecutionTimeInMillis = TimeUnit.MINUTES.toMillis(maxExecutionTimeMinutes);
            }

            SystemDataDeletionProcessor.newInstance(accountDeletionAuditLogger,maxExecutionTimeInMillis).process();

        } catch (Exception exception) {
            // The failure is audited before wrapping, so a record exists whatever the caller does
            // with the rethrown exception, which keeps the original as its cause.
            accountDeletionAuditLogger.logFailure(LoggerMessages.AccountDeletion.STAR_ACCOUNT_DELETION_TASK_EXCEPTION, exception);
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.STAR_ACCOUNT_DELETION_TASK_EXCEPTION, exception);
        }
    }
}
