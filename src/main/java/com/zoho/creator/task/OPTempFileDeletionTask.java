/*
 * Deletes expired files from the local file store on a schedule. It counts DFile_Path_Details rows
 * whose TTL matches the expiry criteria, with a cutoff of now minus the configured retention
 * period, and turns that count into batches of up to 1000. Each batch re-queries the first 1000
 * matching rows in FILE_ID order, deletes each file by block and file id, and removes the
 * processed rows in one persistence update. Removing those rows is what lets the next batch, which
 * again starts at offset 0, reach the following rows.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.conf.Configuration;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filesystem.FileSystem;
import com.zoho.creator.filesystem.lfs.DLocalFileDBHandler;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.io.File;
import java.sql.Types;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OPTempFileDeletionTask extends ZCScheduleTask {
    private static final Logger LOGGER = Logger.getLogger(OPTempFileDeletionTask.class.getName());
    private DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();

    private static final int ROWS_PER_BATCH = 1000;
    private static final int DEFAULT_RETENTION_PERIOD = 90;
    /**
     * Set once in the static block. For the default 90 days it is 90 * 86,400 * 1000 =
     * 7,776,000,000 ms; the final 1000L makes the last multiplication long, since that result
     * exceeds the int range.
     */
    private static final long RETENTION_PERIOD_IN_MILLIS;

    static {
        int retentionPeriodInDays = Configuration.getInteger("stratus.deleted.files.retention.period", DEFAULT_RETENTION_PERIOD);
        // A negative configured value falls back to 90 days, while zero is kept, so the cutoff
        // becomes the current time.
        retentionPeriodInDays = retentionPeriodInDays < 0 ? DEFAULT_RETENTION_PERIOD : retentionPeriodInDays;
        RETENTION_PERIOD_IN_MILLIS = retentionPeriodInDays * 24 * 60 * 60 * 1000L;
    }
    
    @Override
    public void execute(ZCScheduler zcUserSchedule) {
        dropTempFiles();
    }
    
    private void dropTempFiles(){
        // With 90 days retention, a run at time T measures TTL values against T - 7,776,000,000
        // ms, and the same cutoff is used for the count and for every batch.
        long expireTime = System.currentTimeMillis() - RETENTION_PERIOD_IN_MILLIS;
        long expiredCount = findNumberOfExpiredFiles(expireTime);

        // A count of 0, and the -1 returned on a query error or empty result, both end the run
        // without deleting anything.
        if (expiredCount <= 0) {
            LOGGER.log(Level.SEVERE,"No expired files found in ZCFS");
            return;
        }

        // The batch count is fixed from this one count. The loop counts down, so the logged batch
        // number goes from the highest down to 1.
        int noOfBatches = findNumberOfBatches(expiredCount);
        
        while(noOfBatches > 0) {
            LOGGER.log(Level.INFO,"File Deletion batch execution started for batch no:{0}", noOfBatches);
            processNextBatchDeletion(expireTime);
            noOfBatches--;
        }
        
        LOGGER.log(Level.SEVERE,"OP TempFile Deletion task completed");
    }

    private void processNextBatchDeletion(long expireTime) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
        selectQuery.addSelectColumn(new Column("DFile_Path_Details", "*"));
        // Uses the same TTL criteria as the count query, limited to the first ROWS_PER_BATCH rows
        // in FILE_ID order. The range starts at 0 on every call and relies on earlier batches'
        // rows having been deleted.
        selectQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details","TTL"),-1,1).and(ZCCriteria.get(new Column("DFile_Path_Details","TTL"),expireTime,6)));
        selectQuery.addSortColumn(new SortColumn("DFile_Path_Details", "FILE_ID", true));
        selectQuery.setRange(new Range(0, ROWS_PER_BATCH));
        try{
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            
            if (!dataObject.isEmpty()) {
                // Rows are deleted from a clone rather than from the DataObject whose rows are
                // being iterated, and the clone is written back once after the loop.
                DataObject deletionTempDO = (DataObject) dataObject.clone();
                Iterator<Row> rows = dataObject.getRows("DFile_Path_Details");
                
                while(rows.hasNext()) {
                    Row row = rows.next();
                    String filePath = row.getString("FILE_PATH");
                    // The row is marked for deletion before the file delete is attempted, so its
                    // record is removed by the update whether deleteFile returns true, returns
                    // false or throws.
                    deletionTempDO.deleteRow(row);                 

                    try {
                        boolean isDeleted = FileSystem.getInstance().deleteFile(row.getLong("BLOCK_ID"), row.getLong("FILE_ID"));
                        if (isDeleted) {
                            LOGGER.log(Level.INFO,"[DLOCALFILE] deleted File Path : {0}", filePath);
                        } else {
                            LOGGER.log(Level.SEVERE,"[DLOCALFILE] Error While fetching details Of File.{0} when executing deletion Scheduler",filePath);
                        }
                    } catch (Exception e) {
                        // A failure on one file is logged with its block and file id, and the loop
                        // moves on to the next row.
                        LOGGER.log(Level.SEVERE,"Exception occurred while deleting a file {0} in deletion scheduler", row.getLong("BLOCK_ID") + File.separator + row.getLong("FILE_ID"));
                    }
                }
                ZohoCreatorUtil.getPersistence().update(deletionTempDO);
            } else {
                LOGGER.log(Level.SEVERE,"No expired Files present in the DFile_Path_Details");
            }
        } catch(Exception e) {
            // Any query or update error abandons only this batch; dropTempFiles still runs the
            // remaining batches.
            LOGGER.log(Level.SEVERE,"[DLOCALFILE] Error While deleting file.", e);
        }
    }

    /**
     * Ceiling division by ROWS_PER_BATCH: 2500 rows give 2 full batches plus a remainder of 500,
     * so 3 batches, while 2000 rows give exactly 2.
     */
    private int findNumberOfBatches(long expiredCount) {
       int requiredBatches = (int) (expiredCount/(long) ROWS_PER_BATCH);
       return expiredCount % ((long) ROWS_PER_BATCH) == 0 ? requiredBatches : requiredBatches +1;  
    }

    private long findNumberOfExpiredFiles(long expireTime) {
        try{
		    SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));            
		    // COUNT(*) is typed as BIGINT and aliased col_count so it can be read back as a Long
		    // below.
		    Column countColumn = new Column(null, "*").count();
		    countColumn.setColumnAlias("col_count");
            countColumn.setType(Types.BIGINT);
		    selectQuery.addSelectColumn(countColumn);
		    selectQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details","TTL"),-1,1).and(ZCCriteria.get(new Column("DFile_Path_Details","TTL"),expireTime,6)));
	 	    try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
	 	        // The data set is closed by try-with-resources whichever branch returns.
	 	        if (dataSet.next()) {
	 	            return (Long) dataSet.getValue("col_count");
	 	        } else {
	 	            return -1;
	 	        }
	 	    }
         } catch (Exception e) {
             LOGGER.log(Level.SEVERE,"Exception occurred when getting no of files Expired {0}",e);          
             return -1;
         }      
    }   
}
