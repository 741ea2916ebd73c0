package com.zoho.creator.ipaas.sync;

import java.util.Date;

/**
 * Model class to handle information related to a sync.
 *
 * <UL>
 * <LI>lastSync
 * <LI>totalSyncs
 * <LI>syncStatus
 * <LI>etc
 * </UL>
 */
public class SyncInfo {

	/**
	 * Sync record's rowId in database.
	 */
	private Long syncId;

	/**
	 * The time of last run of sync.
	 */
	private Date lastSyncTime;

	/**
	 * The time for the next scheduled run of sync.
	 */
	private Date nextScheduleTime;

	/**
	 * The number of times the sync has run as of now.
	 */
	private int totalSyncsDone;

	/**
	 * The status of last sync record.
	 */
	private SyncStatus status;
}
