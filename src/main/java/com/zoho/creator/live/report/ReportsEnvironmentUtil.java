/*
 * Gives bulk-read report code the FILE_ID column of the Bulk_Read_Job table, as a row setter, a
 * Column and a name. It also registers the scheduled task that deletes bulk-read files.
 */
package com.zoho.creator.live.report;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.Row;
import com.zoho.creator.util.CoreUtilsImpl;

import java.util.logging.Logger;

public class ReportsEnvironmentUtil {
	private static final Logger LOGGER = Logger.getLogger(ReportsEnvironmentUtil.class.getName());
	
	public static void setFileId(Row bulkReadJobRow, Long dfsFileId) {
		bulkReadJobRow.set("FILE_ID", dfsFileId);
	}
	
	public static Column getFileIdColumn() {
		return new Column("Bulk_Read_Job", "FILE_ID");
	}
	
	public static String getFileIdColumnName() {
		return "FILE_ID";
	}
	
	public static void initDeletionScheduler() {
		LOGGER.info("###About to Init Bulk Read API deletion Scheduler ###");
		// Registers the schedule under a task name with the class that runs it.
		CoreUtilsImpl.createSchedule("BulkReadFileDeletionTask", "com.zoho.creator.task.BulkReadFileDeletionTask");
	}
}
