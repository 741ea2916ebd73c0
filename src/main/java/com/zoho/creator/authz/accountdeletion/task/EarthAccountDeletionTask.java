/*
 * Scheduled system task that runs the initial email pass, then the reminder email pass, then meta
 * deletion when enabled. Each step gets a fresh processor, and all of them share one audit logger.
 */
package com.zoho.creator.authz.accountdeletion.task;

import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.internal.processor.AccountMetaDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.internal.processor.InitialEmailNotificationProcessor;
import com.zoho.creator.authz.accountdeletion.internal.processor.ReminderEmailNotificationProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.logger.helper.LoggerMessages;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

public class EarthAccountDeletionTask extends ZCSystemTask {
	
	private final AccountDeletionAuditLogger accountDeletionAuditLogger;
	
	public EarthAccountDeletionTask() {
		this.accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();
	}
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			InitialEmailNotificationProcessor.newInstance(accountDeletionAuditLogger).process();
			ReminderEmailNotificationProcessor.newInstance(accountDeletionAuditLogger).process();
			// The flag is read on every execution, so a change takes effect at the next run. When
			// it is false, only the two email passes run.
			if (Configuration.getBoolean("zc.cnf.account.cleanup.enable.metaDeletion")) {
				AccountMetaDeletionProcessor.newInstance(accountDeletionAuditLogger).process();
			}
		} catch (Exception e) {
			accountDeletionAuditLogger.logFailure(LoggerMessages.AccountDeletion.EARTH_DELETION_TASK_EXCEPTION, e);
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.EMAIL_NOTIFICATION_TASK_EXCEPTION, e);
		}
	}

}
