/*
 * Schema task that removes expired temporary files through CreatorTempFileAPI, obtained through a
 * singleton holder.
 */
package com.zoho.creator.schematask;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.form.live.CreatorTempFileAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteExpiredFilesBatchJobs implements ZCSchemaTask,Singleton {
	public static final Logger LOGGER = Logger.getLogger(DeleteExpiredFilesBatchJobs.class.getName());
	private static final SingletonEncapsulate<DeleteExpiredFilesBatchJobs> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	/**
	 * With the constructor private, this method is the only way callers obtain an instance.
	 */
	public static ZCSchemaTask getInstance() {
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DeleteExpiredFilesBatchJobs::new) ;
	}

	private DeleteExpiredFilesBatchJobs() {

	}
	@Override
	public void execute() {
		// Failures are logged and swallowed, so the caller of execute never sees an exception.
		try {
			CreatorTempFileAPI.getInstance().deleteExpiredFiles();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " Exception while deleting account temporary files : ", e);
		}
	}
}
