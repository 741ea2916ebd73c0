/*
 * Scheduled cleanup that removes expired data from several stores in one run. It deletes old and
 * user-less notification rows, on-premise batch process and cursor caches, expired import cache
 * pools, stale record and export audits, and stale record drafts. execute calls the steps in a
 * fixed order. Each step catches and logs its own exceptions, so one failure does not stop the
 * later steps.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cassandra.batch.ImportBatchProcessCachePoolApiImpl;
import com.zoho.creator.cassandra.draft.RecordDraftApi;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OPExpiredSQLDataDeletionTask extends ZCScheduleTask {
	private static final Logger LOGGER = Logger.getLogger(OPExpiredSQLDataDeletionTask.class.getName());

	@Override
	public void execute(ZCScheduler zcScheduler) {
		dropExpiredNotifications();
		
		deleteBatchProcessCache();
		deleteCursorCache();

		deleteExpiredBatchImportCachePools();
		deleteExpiredRecordAudits();
		deleteExpiredExportAudits();
		deleteExpiredRecordDrafts();
	}

	private void deleteBatchProcessCache() {
		try {
			FormCachePoolApiImpl.getInstance().deleteCacheForOnPremise();
		} catch (Exception e) {
			// The exception is passed as the {0} parameter, so only its string form appears and no
			// stack trace is attached; the other helpers log the same way.
			LOGGER.log(Level.SEVERE, "Exception occurred when deleting CPA batch process cache {0}", e);
		}
	}

	private void deleteCursorCache() {
		try {
			CRCacheApi.getInstance().deleteCacheForOnPremise();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred when deleting CPA cursor cache {0}", e);
		}
	}

	private void deleteExpiredBatchImportCachePools() {
		try {
			ImportBatchProcessCachePoolApiImpl.deleteExpiredImportCachePools();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired import cache pools {0}", e);
		}
	}

	private void deleteExpiredRecordAudits() {
		try {
			KassandraManager.getInstance().getRecordAuditInstance().deleteStaleAudits();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired record audits {0}", e);
		}
	}

	private void deleteExpiredExportAudits() {
		try {
			ExportAuditAPI.getInstance().deleteStaleAudits();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired export audits {0}", e);
		}
	}

	private void deleteExpiredRecordDrafts() {
		try {
			RecordDraftApi.getInstance().deleteStaleDrafts();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired record drafts {0}", e);
		}
	}

	/**
	 * Both deletes share one try, so if the age-based delete throws, the delete of unmapped rows
	 * is skipped for this run.
	 */
	private void dropExpiredNotifications() {
		// Twenty days: 20*24*60*60 gives 1,728,000 as an int, and *1000l widens it to long, giving
		// 1,728,000,000 ms.
		long defaultTTLInMilliseconds=20*24*60*60*1000l;
		// For a run at time T the cut-off is T - 1,728,000,000.
		Object expiryTime = System.currentTimeMillis() - defaultTTLInMilliseconds;
		try {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Notification");
			// 7: creation time older than the expiry time
			deleteQuery.setCriteria(
					new Criteria(new Column("Notification", "NOTIFICATION_CREATION_TIME"), expiryTime, 7));
			int recordsCount = DataAccess.delete(deleteQuery);
			LOGGER.log(Level.INFO, "Expired records [{0}] of Notification table dropped successfully", recordsCount);

			// Notifications not mapped to any user
			DeleteQuery unmappedDeleteQuery = new DeleteQueryImpl("Notification");
			// Joins Notification to Notification_User on NOTIFICATION_ID so the criteria below can
			// test the joined USER_ID for null.
			unmappedDeleteQuery.addJoin(new Join("Notification", "Notification_User", new String[] { "NOTIFICATION_ID" },
					new String[] { "NOTIFICATION_ID" }, 1));
			unmappedDeleteQuery.setCriteria(new Criteria(new Column("Notification_User", "USER_ID"), null, 0));
			int deletedCount = DataAccess.delete(unmappedDeleteQuery);
			LOGGER.log(Level.INFO, " Unmapped records {0} of Notification table dropped successfully", deletedCount);
		} catch (Exception e) {
			// Only the message is logged, not the stack trace.
			LOGGER.log(Level.SEVERE, " Error occurred when dropping expired notification records :: ERROR MESSAGE : {0}", e.getMessage());
		}
	}
}
