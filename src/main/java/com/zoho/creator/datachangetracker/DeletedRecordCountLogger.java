package com.zoho.creator.datachangetracker;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs how many records one bulk delete removed from a form of an account.
 */
public class DeletedRecordCountLogger {
	private static final Logger LOGGER = Logger.getLogger(DeletedRecordCountLogger.class.getName());

	public static void log(Long scopeId, Long formId, int deletedCount) {
		LOGGER.log(Level.INFO, "Bulk delete :: scopeId {0} formId {1} deleted records {2}", new Object[] {scopeId, formId, deletedCount});
	}
}
