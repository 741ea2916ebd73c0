package com.zoho.creator.ipaas.sync;

/**
 * Base interface to defining various synchronization strategies.
 */
public interface SynchronizationStrategy {
	public void processStrategy();
        /**
         * Returns the sync details for the given logic object record id.
         */
        public SyncInfo getSyncDetails(Long logicObjectRecordId);
}
