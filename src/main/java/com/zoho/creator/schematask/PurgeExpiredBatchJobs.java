/*
 * Schema task that deletes expired batch job entries through BatchJobUtil. It is exposed as one
 * shared instance through getInstance, which passes the private constructor to
 * SINGLETON_ENCAPSULATE.
 */
package com.zoho.creator.schematask;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.async.batchjob.BatchJobUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PurgeExpiredBatchJobs implements ZCSchemaTask, Singleton {
	
	public static final Logger LOGGER = Logger.getLogger(PurgeExpiredBatchJobs.class.getName());
	private static final SingletonEncapsulate<PurgeExpiredBatchJobs> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private PurgeExpiredBatchJobs() {
		
	}

	public static ZCSchemaTask getInstance () {
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PurgeExpiredBatchJobs::new);
	}

	@Override
	public void execute() {
		try {
			// Any exception is logged and not rethrown, so a failed purge never reaches the code
			// that runs the task.
			BatchJobUtil.purgeExpiredBatchJobs();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception while deleting batch job entries in mysql : ", e);
		}
	}

}
