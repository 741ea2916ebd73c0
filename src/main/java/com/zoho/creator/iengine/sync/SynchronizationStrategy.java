package com.zoho.creator.iengine.sync;

/**
 * Interface with strategy of the sync
 *
 */
public interface SynchronizationStrategy {
	/**
	 * Returns the details about the sync
	 * @param syncId
	 * @return
	 */
	public SyncInfo getSyncDetails(Long syncId);
	/**
	 * Processes the strategy
	 */
	public void processStrategy();
}
