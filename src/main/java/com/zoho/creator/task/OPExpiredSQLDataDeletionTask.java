/*
 * Scheduled on-premise cleanup that runs eight deletion steps in a fixed order. Six steps delegate
 * to cache, audit and draft APIs, and two delete rows from the Notification and Deleted_Reports
 * tables directly. Each step catches its own exceptions, so one failing step does not stop the
 * rest. The exception is dropExpiredDeletedReports, which catches only DataAccessException, so any
 * other exception from it ends the task.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cassandra.batch.ImportBatchProcessCachePoolApiImpl;
import com.zoho.creator.cassandra.draft.RecordDraftApi;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OPExpiredSQLDataDeletionTask extends ZCScheduleTask
{

    private static final Logger LOGGER = Logger.getLogger(OPExpiredSQLDataDeletionTask.class.getName());

    @Override
    public void execute(ZCScheduler zcScheduler)
    {
        // The steps share no state, so their order only decides which logs come first.
        dropExpiredNotifications();
        deleteBatchProcessCache();
        deleteCursorCache();
        deleteExpiredBatchImportCachePools();
        deleteExpiredRecordAudits();
        deleteExpiredExportAudits();
        deleteExpiredRecordDrafts();
        dropExpiredDeletedReports();
    }

    private void deleteBatchProcessCache()
    {
        try
        {
            FormCachePoolApiImpl.getInstance().deleteCacheForOnPremise();
        }
        catch (Exception e)
        {
            // The exception is passed as the message parameter, so only its string form fills the
            // placeholder.
            LOGGER.log(Level.SEVERE, "Exception occurred when deleting CPA batch process cache {0}", e);
        }
    }
    
    private void deleteCursorCache()
    {
        try
        {
            CRCacheApi.getInstance().deleteCacheForOnPremise();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred when deleting CPA cursor cache {0}", e);
        }
    }
    
    private void deleteExpiredBatchImportCachePools()
    {
        try
        {
            ImportBatchProcessCachePoolApiImpl.deleteExpiredImportCachePools();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired import cache pools {0}", e);
        }
    }
    
    private void deleteExpiredRecordAudits()
    {
        try
        {
            KassandraManager.getInstance().getRecordAuditInstance().deleteStaleAudits();
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired record audits {0}", e);
        }
    }
    
    private void deleteExpiredExportAudits()
    {
        try
        {
            ExportAuditAPI.getInstance().deleteStaleAudits();
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired export audits {0}", e);
        }
    }
    
    private void deleteExpiredRecordDrafts()
    {
        try
        {
            RecordDraftApi.getInstance().deleteStaleDrafts();
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while deleting expired record drafts {0}", e);
        }
    }

    private void dropExpiredNotifications()
    {
        // 20 days: 20 * 24 * 60 * 60 = 1,728,000, times 1000L gives 1,728,000,000 ms; the long
        // literal makes the final product long.
        long defaultTTLInMilliseconds = 20 * 24 * 60 * 60 * 1000L;
        // Cutoff time compared with each notification's creation time.
        Object expiryTime = System.currentTimeMillis() - defaultTTLInMilliseconds;
        try
        {
            DeleteQuery deleteQuery = new DeleteQueryImpl("Notification");
            deleteQuery.setCriteria(new Criteria(new Column("Notification", "NOTIFICATION_CREATION_TIME"), expiryTime, 7));
            // Delete count is logged so each run reports how many rows were removed.
            int recordsCount = DataAccess.delete(deleteQuery);
            LOGGER.log(Level.INFO, "Expired records [{0}] of Notification table dropped successfully", recordsCount);

            // Notifications no longer mapped to any user
            DeleteQuery deleteQuery1 = new DeleteQueryImpl("Notification");
            // The join to Notification_User lets the criteria below test that table's USER_ID
            // column while deleting from Notification.
            deleteQuery1.addJoin(new Join("Notification", "Notification_User", new String[] { "NOTIFICATION_ID" }, new String[] { "NOTIFICATION_ID" },
                    1));
            deleteQuery1.setCriteria(new Criteria(new Column("Notification_User", "USER_ID"), null, 0));
            int deletedCount = DataAccess.delete(deleteQuery1);
            LOGGER.log(Level.INFO, " Unmapped records {0} of Notification table dropped successfully", deletedCount);
        }
        catch (Exception e)
        {
            // Logs only the message, not the stack trace, and the second delete is skipped if the
            // first one throws.
            LOGGER.log(Level.SEVERE, " Error occurred when dropping expired notification records :: ERROR MESSAGE : {0}", e.getMessage());
        }
    }

    private void dropExpiredDeletedReports()
    {
        LOGGER.log(Level.INFO, "About to drop Expired records of {0}", "Deleted_Reports");

        try
        {
            // 3 * 30L days = 90 days = 7,776,000,000 ms; starting the product with a long keeps it
            // above the int limit of 2,147,483,647.
            long ninetyDaysInMilliseconds = 3 * 30L * 24 * 60 * 60 * 1000;
            Criteria criteria = new Criteria(new Column("Deleted_Reports", "DELETION_TIME"), System.currentTimeMillis() - ninetyDaysInMilliseconds, 7);
            DeleteQuery deleteQuery = new DeleteQueryImpl("Deleted_Reports");
            deleteQuery.setCriteria(criteria);
            int recordsCount = DataAccess.delete(deleteQuery);
            LOGGER.log(Level.INFO, "Expired records [{0}] of Deleted_Reports table dropped successfully", recordsCount);
        }
        catch (DataAccessException e)
        {
            // Only DataAccessException is caught here; other exceptions leave this method and end
            // the task.
            LOGGER.log(Level.SEVERE, " Error occurred when dropping expired records", e);
        }
    }
}
