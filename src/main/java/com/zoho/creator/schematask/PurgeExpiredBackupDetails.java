/*
 * Schema task that deletes expired backup detail entries through BackupUtil. It is exposed as one
 * shared instance through getInstance, which passes the private constructor to
 * SINGLETON_ENCAPSULATE.
 */
package com.zoho.creator.schematask;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.dmo.util.BackupUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PurgeExpiredBackupDetails implements ZCSchemaTask, Singleton {
	
	public static final Logger LOGGER = Logger.getLogger(PurgeExpiredBackupDetails.class.getName());
	private static final SingletonEncapsulate<PurgeExpiredBackupDetails> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private PurgeExpiredBackupDetails() {
		
	}

	public static ZCSchemaTask getInstance () {
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PurgeExpiredBackupDetails::new);
	}

	@Override
	public void execute() {
		try {
			// Any exception is logged and not rethrown, so a failed purge never reaches the code
			// that runs the task.
			BackupUtil.purgeExpiredBackupDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception removing backup details entry : ", e);
		}
	}
}
