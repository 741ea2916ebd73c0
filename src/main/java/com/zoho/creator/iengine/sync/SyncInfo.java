package com.zoho.creator.iengine.sync;

import java.util.Date;

/**
 * 
 * Information about the sync
 *
 */
public class SyncInfo {
	/**
	 * Sync Id
	 */
	private Long syncId;
	
	/**
	 * Last synced time
	 */
	private Date lastSyncTime;
	
	/** 
	 * Next schedule time of the sync
	 * */
	private Date nextScheduleTime;
	
	/**
	 * Holds the no of times the sync has been done
	 */
	private int totalSyncsDone; 
	
	/**
	 * Current status of the sync
	 */
	private SyncStatus status;
}
