/*
 * Scheduled job that removes expired files listed in DFile_Path_Details. It first counts rows
 * whose TTL is set and older than now minus the retention period, then turns that count into
 * batches of 1000. For each batch it reads the first 1000 matching rows by FILE_ID and asks the
 * FileSystem to delete each file. It then removes those rows in one persistence update. All
 * batches use the single expiry time computed at the start of the run.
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
	private static final int ROWS_PER_BATCH =1000;//Rows per batch;
	/**
	 * Read once when the class loads. With a setting of 30 the int product is 2,592,000, and the
	 * 1000L factor widens it to 2,592,000,000 ms.
	 */
	private static final long RETENTION_PERIOD=Configuration.getInteger("stratus.deleted.files.retention.period", 30)*24*60*60*1000L;

	/*
	 * A scheduler job to delete all the dfiles which are expired, in batches,
	 * through the FileSystem implementation.
	 */
	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		dropTempFiles();
	}

	private void dropTempFiles() {
		long expireTime = System.currentTimeMillis() - RETENTION_PERIOD;//retention time millis
		// A count of 0, or -1 when counting fails, ends the run before any deletion.
		long expiredCount = findNumberOfExpiredFiles(expireTime);

		if (expiredCount<=0) {
			LOGGER.log(Level.SEVERE, "No expired files found in ZCFS");
			return;
		}
		int noOfBatches = findNumberOfBatches(expiredCount);
		// Each pass re-queries from offset 0 and depends on the previous pass having removed its
		// rows. If a pass throws before its update, the next pass reads the same rows again. For
		// 2,500 expired rows this loop runs three times.
		while (noOfBatches>0) {
			LOGGER.log(Level.INFO, "File Deletion batch execution started for batch no:{0}", noOfBatches);
			processNextBatchDeletion(expireTime);
			noOfBatches--;
		}
		LOGGER.log(Level.SEVERE, "OP TempFile Deletion task completed");
	}

	private void processNextBatchDeletion(long expireTime) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column("DFile_Path_Details", "*"));
		// TTL set (not -1) and older than the expiry time
		selectQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), -1, 1)
				.and(ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), expireTime, 6)));
		selectQuery.addSortColumn(new SortColumn("DFile_Path_Details", "FILE_ID", true));
		selectQuery.setRange(new Range(0, ROWS_PER_BATCH));

		try {
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
			if (!dataObject.isEmpty()) {
				// Row deletions are recorded on the clone while the loop walks the original
				// dataObject.
				DataObject deletionTempDO=(DataObject) dataObject.clone();
				Iterator<Row> rows=dataObject.getRows("DFile_Path_Details");
				while (rows.hasNext()) {
					Row row = rows.next();
					String filePath=row.getString("FILE_PATH");
					// The row is marked for removal before the file delete is tried, so the update
					// drops it even when deleteFile returns false or throws.
					deletionTempDO.deleteRow(row);
					try {
						boolean isDeleted=FileSystem.getInstance().deleteFile(row.getLong("BLOCK_ID"), row.getLong("FILE_ID"));
						if (isDeleted) {
							LOGGER.log(Level.INFO, "[DLOCALFILE] deleted File Path : {0}",
									new Object[] { filePath });
						}else {
							LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.{0} when executing deletion Scheduler",
									new Object[] { filePath });			
						}
					}catch (Exception e) {
						// Logs only the block and file ids, joined with the platform file
						// separator.
						LOGGER.log(Level.SEVERE, "Exception occurred while deleting a file {0} in deletion scheduler", (row.getLong("BLOCK_ID")+File.separator+row.getLong("FILE_ID")));	
					}
				}
				// Writes all row deletions of the batch at once; if this throws, the outer catch
				// logs it and the rows remain.
				ZohoCreatorUtil.getPersistence().update(deletionTempDO);
			}else {
				LOGGER.log(Level.SEVERE, "No expired Files present in the DFile_Path_Details");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While deleting file.", e);
		}
	}

	private int findNumberOfBatches(long expiredCount) {
		// Ceiling division: 2,500 rows give 2 full batches plus a remainder of 500, so 3 batches;
		// exactly 3,000 give 3.
		int requiredBatches=(int)(expiredCount/ROWS_PER_BATCH);
		return (expiredCount%ROWS_PER_BATCH)==0?requiredBatches:requiredBatches+1;
	}
	private long findNumberOfExpiredFiles(long expireTime) {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
			Column countColumn=new Column(null, "*").count();
			countColumn.setColumnAlias("col_count");
			countColumn.setType(Types.BIGINT);
			selectQuery.addSelectColumn(countColumn);
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), -1, 1)
					.and(ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), expireTime, 6)));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					// The aliased count column is typed BIGINT before the value is cast to long;
					// when there is no result row, the method falls through to -1.
					return (long) dataSet.getValue("col_count");
				}
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred when getting no of files Expired {0}",e);
		}
		return -1;
	}
}
