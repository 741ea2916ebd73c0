package com.zoho.creator.ipaas.sync;

/**
 * Enum which is used to represent the Synchronization Modes
 */
public enum SyncMode {

	/**
	 * Defines that the synchronization to be Real-Time(Without Scheduler)
	 */
	REALTIME,

	/**
	 * Defines that the synchronization to be Read Through and Write Through
	 */
	READ_WRITE_THROUGH, 
	
	/**
	 * Defines that the synchronization to be cache Aside strategy.
	 */
	CACHE_ASIDE,
	
	/**
	 * Defines that the synchronization to be read through and write around 
	 */
	READ_THROUGH_WRITE_AROUND

  }
