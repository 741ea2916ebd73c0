/*
 * Runs one batch of record syncing for the current account and then asks for the next run to be
 * scheduled. execute first reads the newest TIME value among this account's Record_Sync rows, and
 * builds and runs a RecordSyncProcessor only when such a row exists. The processor gets fixed
 * fetch and processing sizes, a maximum execution time, a start timestamp and an ordered list of
 * sync commands. The search scope and the search command are both set up only when search indexing
 * is enabled.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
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

public class RecordSyncTask extends ZCSystemTask
{
	/**
	 * Fixed at 10. The processing set size and the time limit below come from properties instead.
	 */
	private final static int RECORD_SYNC_FETCH_SET_SIZE = 10;

	/**
	 * Parsed once when the class loads, so a non-numeric property value makes class initialisation
	 * fail.
	 */
	private final static int RECORD_SYNC_PROCESSING_SET_SIZE = Integer.parseInt(PropertiesUtil.ZCProperties.get("data.sync.processing.set.size"));
	
	private final static long RECORD_SYNC_SCHEDULE_MAX_EXECUTION_TIME = Long.parseLong(PropertiesUtil.ZCProperties.get("data.sync.task.max.execution.time"));

	private final long accountId;

	public RecordSyncTask() throws Exception
	{
	  	super();
		// Taken once at construction and reused for the query criteria, the processor and the
		// rescheduling call.
		accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
	}

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		Long scopeToConnect = FeatureStatusUtil.isSearchIndexingEnabled() ? SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId()) : null;
		List<RecordSyncInterface> chainOfCommands = getChainOfCommands();
		// Null means the account has no Record_Sync rows, so the processor is skipped entirely.
		Long largestTimeInBatch = getLargestTimeOfBatch();
		if(largestTimeInBatch!=null) {
			// The start time is read just before process() runs, so time spent on the lookup query
			// above does not count toward it.
			RecordSyncProcessor recordSyncProcessor = new RecordSyncProcessor(scopeToConnect,accountId).setCurrentRecordSetSyncLimit(RECORD_SYNC_PROCESSING_SET_SIZE).setRecordSyncScheduleMaxExecutionTime(RECORD_SYNC_SCHEDULE_MAX_EXECUTION_TIME).setCurrentRecordSetFetchSize(RECORD_SYNC_FETCH_SET_SIZE).setChainOfCommands(chainOfCommands).setScheduleStartTime(System.currentTimeMillis()).setLargestTimeInBatch(largestTimeInBatch);
			recordSyncProcessor.process();
		}
		// Runs whether or not any rows were found. It is skipped only if an earlier step throws.
		AppCreatorUtil.getZohoCreatorBean().doRecordSyncRescheduling(zcSystemSchedule.getScheduleId(), accountId);
	}

	/**
	 * Returns the largest TIME among Record_Sync rows for this account, or null when there are
	 * none. The criteria pin ACCOUNT_ID to one value, so the TIME-descending sort with a one-row
	 * range decides which row comes back.
	 */
	private Long getLargestTimeOfBatch() throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Record_Sync"));
  	    selectQuery.addSelectColumn(new Column("Record_Sync", "TIME"));
		selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync", "ACCOUNT_ID"), false));
		selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync", "TIME"), false));
		selectQuery.setCriteria(CDACriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0));
		selectQuery.setRange(new Range(0, 1));
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery))
		{
			if (dataSet.next())
			{
				return (Long) dataSet.getValue("TIME");
			}
		}
		return null;
	}

	/**
	 * ReportSyncCommand is added first, and Search360SyncCommand is appended after it only when
	 * search indexing is on. This list order is the order handed to the processor.
	 */
	private List<RecordSyncInterface> getChainOfCommands()
	{
		List<RecordSyncInterface> chain = new ArrayList<>();
		chain.add(new ReportSyncCommand());
		if (FeatureStatusUtil.isSearchIndexingEnabled())
		{
			chain.add(new Search360SyncCommand());
		}
		return chain;
	}
}
