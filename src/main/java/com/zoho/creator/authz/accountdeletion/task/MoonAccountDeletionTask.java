package com.zoho.creator.authz.accountdeletion.task;

import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.internal.processor.AccountDataDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.logger.helper.LoggerMessages;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

/**
 * The {@code MoonAccountDeletionTask} class is a task executed by the system scheduler to perform account data deletion 
 * operations. This extends the {@code ZCSystemTask} class and overrides the {@code execute} method to define its
 * behavior. When the scheduler calls this class to execute the task, it initiates the process to delete account data 
 * using the {@code AccountDataDeletionProcessor}.
 */
public class MoonAccountDeletionTask extends ZCSystemTask {
	
	private final AccountDeletionAuditLogger accountDeletionAuditLogger;
	
	public MoonAccountDeletionTask() {
		this.accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();
	}
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// Any exception from the processor is logged and rethrown wrapped, including an
		// AccountDeletionException.
		try {
			AccountDataDeletionProcessor.newInstance(accountDeletionAuditLogger).process();
		} catch (Exception e) {
			accountDeletionAuditLogger.logFailure(LoggerMessages.AccountDeletion.MOON_DELETION_TASK_EXCEPTION, e);
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DATA_DELETION_TASK_EXCEPTION, e);
		}
	}

}
