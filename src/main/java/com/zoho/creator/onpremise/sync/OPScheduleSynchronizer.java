/*
 * A JTA transaction callback: once a transaction commits, it publishes a task engine queue refresh
 * through OPServerSynchronizer. Rolled-back or otherwise ended transactions publish nothing, and
 * beforeCompletion does nothing.
 */
package com.zoho.creator.onpremise.sync;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Synchronization;

public class OPScheduleSynchronizer implements Synchronization{

	private static final Logger LOGGER=Logger.getLogger(OPScheduleSynchronizer.class.getName());
	
	@Override
	public void beforeCompletion() {
		//No Operations
	}

	@Override
	public void afterCompletion(int status) {
		if(status == Status.STATUS_COMMITTED) {
			OPServerSynchronizer.INSTANCE.refreshTaskEngineExecutorQueue();
			LOGGER.log(Level.INFO,"[Redis Sync] Transaction committed Message published");
		}
	}
		
}
