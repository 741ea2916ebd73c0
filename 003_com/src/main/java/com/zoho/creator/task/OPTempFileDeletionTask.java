/*
 * Deletes files whose DFile_Path_Details rows have a TTL that meets the expiry criteria, together
 * with those rows. It first counts the matching rows against a cutoff of now minus the retention
 * period, turns that count into a number of batches of 1000, and then runs that many batches. Each
 * batch queries the first 1000 matching rows by FILE_ID from offset zero and removes them, so the
 * next batch reaches the following rows. Failures are logged per file or per batch and never stop
 * the task.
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

public class OPTempFileDeletionTask extends ZCUserTask{
	private static final Logger LOGGER = Logger.getLogger(OPTempFileDeletionTask.class.getName());
	private DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();

	private static final int ROWS_PER_BATCH = 1000;
	/**
	 * Days from configuration, default 30, converted to milliseconds: 30 days gives 2,592,000,000
	 * ms.
	 */
	private static final long RETENTION_PERIOD = Configuration.getInteger("stratus.deleted.files.retention.period", 30)*24*60*60*1000l;

	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		dropTempFiles();
	}

	private void dropTempFiles() {
		long expireTime=System.currentTimeMillis() - RETENTION_PERIOD;
		long expiredCount = findNumberOfExpiredFiles(expireTime);
		// Also covers the -1 returned when counting fails, so a failed count skips deletion
		// entirely.
		if (expiredCount <= 0L) {
			LOGGER.log(Level.SEVERE, "No expired files found in ZCFS");
			return;
		}
		// Example: 2500 expired rows give 2 full batches plus 1 for the remaining 500, so 3
		// batches.
		int iteration_count = findNumberOfBatches(expiredCount);
		for (int noOfBatches = iteration_count; noOfBatches > 0; noOfBatches--) {
			LOGGER.log(Level.INFO, "File Deletion batch execution started for batch no:{0}", noOfBatches);
			processNextBatchDeletion(expireTime);
		}
		LOGGER.log(Level.SEVERE, "OP TempFile Deletion task completed");
	}
	
	private void processNextBatchDeletion(long expireTime){
		SelectQuery selectQuery=new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column("DFile_Path_Details","*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details","TTL"), -1, 1).and(ZCCriteria.get(new Column("DFile_Path_Details","TTL"), expireTime, 6)));
		selectQuery.addSortColumn(new SortColumn("DFile_Path_Details", "FILE_ID", true));
		// Always starts at offset zero, which works only because each batch deletes the rows it
		// read before the next query.
		selectQuery.setRange(new Range(0,ROWS_PER_BATCH));
		try{
			DataObject dataObject=ZohoCreatorUtil.getPersistence().get(selectQuery);
			if(!dataObject.isEmpty()){
			    // Rows are removed from this copy so the original can still be iterated while
			    // deletions are recorded.
			    DataObject deletionTempDO= (DataObject) dataObject.clone();
				Iterator<Row> rows=dataObject.getRows("DFile_Path_Details");
				while(rows.hasNext()){
					Row row=rows.next();
					String filePath = row.getString("FILE_PATH");
					// The row is marked for deletion before the file is removed, so its database
					// entry goes away even when the file deletion fails or throws.
					deletionTempDO.deleteRow(row);
					try{
						boolean isDeleted = FileSystem.getInstance().deleteFile(row.getLong("BLOCK_ID"), row.getLong("FILE_ID"));
						if(isDeleted) {
							LOGGER.log(Level.INFO, "[DLOCALFILE] deleted File Path : {0}", new Object[]{filePath});
						}else {
							LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.{0} when executing deletion Scheduler", new Object[]{filePath});
						}
					}catch(Exception e){
						LOGGER.log(Level.SEVERE, "Exception occurred while deleting a file {0} in deletion scheduler", row.getLong("BLOCK_ID")+File.separator+row.getLong("FILE_ID"));
					}
				}
				// All row deletions of the batch are written in one update after every file has
				// been attempted.
				ZohoCreatorUtil.getPersistence().update(deletionTempDO);
			}else{
				LOGGER.log(Level.SEVERE, "No expired Files present in the DFile_Path_Details");
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While deleting file.", e);
		}
	}

	private int findNumberOfBatches(long expiredCount) {
		int requiredBatches = (int)(expiredCount / ROWS_PER_BATCH);
		return expiredCount % ROWS_PER_BATCH == 0 ? requiredBatches : requiredBatches + 1;
	}

	private long findNumberOfExpiredFiles(long expireTime){
		try {
			SelectQuery selectQuery=new SelectQueryImpl(new Table("DFile_Path_Details"));
			Column countColumn = new Column(null,"*").count();
			countColumn.setColumnAlias("col_count"); //No I18N
			countColumn.setType(Types.BIGINT);
			selectQuery.addSelectColumn(countColumn);
			selectQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details","TTL"), -1, 1).and(ZCCriteria.get(new Column("DFile_Path_Details","TTL"), expireTime, 6)));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if(dataSet.next()){
					// Returns the count when a result row exists; -1 means no result or an error,
					// and the caller treats both as nothing to delete.
					return (Long) dataSet.getValue("col_count");
				}
				return -1L;
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred when getting no of files Expired {0}", e);
			return -1L;
		}
	}
}
