/*
 * Scheduled per-account task that pushes pending record changes through a chain of sync commands
 * and then reschedules itself. It first reads the latest Record_Sync TIME for the account. Only
 * when such a row exists does it build a RecordSyncProcessor with the fetch size, interval,
 * maximum run time and per-operation thresholds below, and run it. The chain always starts with
 * report sync and adds Search360 sync only when search indexing is enabled.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.userdatasync.RecordSyncInterface;
import com.zoho.creator.userdatasync.RecordSyncProcessor;
import com.zoho.creator.userdatasync.ReportSyncCommand;
import com.zoho.creator.userdatasync.Search360SyncCommand;

import java.util.ArrayList;
import java.util.List;

public class RecordSyncTask extends ZCSystemTask {
	
	private static final int RECORD_SYNC_FETCH_SET_SIZE = 10;
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private static final int RECORD_SYNC_SCHEDULE_INTERVAL_TIME = 5 * 60 * 1000;
	/**
	 * Read once when the class initialises; a value that isn't a parseable long makes class
	 * initialisation fail.
	 */
	private static final long RECORD_SYNC_SCHEDULE_MAX_EXECUTION_TIME = Long.parseLong(PropertiesUtil.ZCProperties.get("data.sync.task.max.execution.time"));
	private static final int CREATE_TABLES_SYNC_THRESHOLD = 40;
	private static final int ALTER_TABLES_SYNC_THRESHOLD = 40;
	private static final int DROP_TABLES_RECORD_SYNC_THRESHOLD = 40;
	private static final int INSERT_RECORDS_SYNC_THRESHOLD = 2000;
	private static final int UPDATE_RECORDS_SYNC_THRESHOLD = 2000;
	private static final int DELETE_RECORDS_SYNC_THRESHOLD = 1000;
	/**
	 * Captured at construction from the current account, so each instance syncs the account that
	 * was current when it was created.
	 */
	private final long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
	
	public RecordSyncTask() throws Exception {}

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		List<RecordSyncInterface> chainOfCommands = getChainOfCommands();
		// Null when the account has no Record_Sync rows, in which case processing is skipped.
		Long largestTimeInBatch = getLargestTimeOfBatch();
		
		if ( largestTimeInBatch != null ) {
			RecordSyncProcessor recordSyncProcessor = new RecordSyncProcessor(accountId)
													.setTaskMaxExecutionTime(RECORD_SYNC_SCHEDULE_MAX_EXECUTION_TIME)
													.setRecordSyncIntervalTime(RECORD_SYNC_SCHEDULE_INTERVAL_TIME)
													.setWriteOperationsFetchLimit(RECORD_SYNC_FETCH_SET_SIZE)
													.setChainOfCommands(chainOfCommands)
													.setTimeOfLastRecordSyncInfoInDB(largestTimeInBatch)
													.setCreateTablesSyncThreshold(CREATE_TABLES_SYNC_THRESHOLD)
													.setAlterTablesSyncThreshold(ALTER_TABLES_SYNC_THRESHOLD)
													.setDropTablesSyncThreshold(DROP_TABLES_RECORD_SYNC_THRESHOLD)
													.setInsertRecordsSyncThreshold(INSERT_RECORDS_SYNC_THRESHOLD)
													.setUpdateRecordsSyncThreshold(UPDATE_RECORDS_SYNC_THRESHOLD)
													.setDeleteRecordsSyncThreshold(DELETE_RECORDS_SYNC_THRESHOLD);

			recordSyncProcessor.process();
		}

		// Rescheduling happens even when nothing was processed; an exception from process()
		// propagates and skips it.
		AppCreatorUtil.getZohoCreatorBean().doRecordSyncRescheduling(zcSystemSchedule.getScheduleId(), accountId);
	}

	private Long getLargestTimeOfBatch() throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Record_Sync"));
		selectQuery.addSelectColumn(new Column("Record_Sync", "TIME"));
		// The criteria limit rows to this account and the range keeps only the first row. Sorted
		// by TIME descending, that row carries the largest TIME.
		selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync", "ACCOUNT_ID"), false));
		selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync", "TIME"), false));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0));
		selectQuery.setRange(new Range(0, 1));

		// try-with-resources closes the data set on the early return as well.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				return (Long)dataSet.getValue("TIME");
			}
		}
		return null;
	}
	
	private List<RecordSyncInterface> getChainOfCommands() {

		List<RecordSyncInterface> chain = new ArrayList<RecordSyncInterface>();
		// Report sync is always first in the chain; Search360 sync, when enabled, comes after it.
		chain.add(new ReportSyncCommand());
		
		if (FeatureStatusUtil.isSearchIndexingEnabled()) {
			chain.add(new Search360SyncCommand());
		}
		
		return chain;
	}
}
