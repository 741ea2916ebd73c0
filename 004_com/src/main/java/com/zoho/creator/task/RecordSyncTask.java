/*
 * Runs one pass of record syncing for the current account and then asks for the next run. execute
 * builds the command chain and looks up a single TIME value from Record_Sync. Only when a row
 * exists does it hand the chain, the size limits and that time to a RecordSyncProcessor.
 * Rescheduling through doRecordSyncRescheduling happens whether or not a row was found, as long as
 * nothing earlier throws. Whether search indexing is enabled decides both the connect scope and
 * whether the Search360 command joins the chain.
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
	 * Read once when the class loads, as is the max execution time below; a missing or non-numeric
	 * property makes the parse throw, and the class then fails to initialize.
	 */
	private static final int RECORD_SYNC_PROCESSING_SET_SIZE = Integer.parseInt(PropertiesUtil.ZCProperties.get("data.sync.processing.set.size"));
	
	private static final long RECORD_SYNC_SCHEDULE_MAX_EXECUTION_TIME = Long.parseLong(PropertiesUtil.ZCProperties.get("data.sync.task.max.execution.time"));
	
	/**
	 * Taken from the current account when each task instance is built, so execute, the Record_Sync
	 * lookup and the rescheduling call all use this one value.
	 */
	private final long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
	
	public RecordSyncTask() throws Exception {
	}

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// Stays null when search indexing is off, and the processor then receives null as its
		// scope.
		Long scopeToConnect = null;
		if(FeatureStatusUtil.isSearchIndexingEnabled()){
			scopeToConnect = SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId());
		}
		List<RecordSyncInterface> chainOfCommands = getChainOfCommands();
		Long largestTimeInBatch = getLargestTimeOfBatch();
		// A null time means the query found no row, so no processing runs, yet the rescheduling
		// call below still happens.
		if(largestTimeInBatch!=null){
			// The start time is captured here, when the processor is configured just before
			// process() is called.
			RecordSyncProcessor recordSyncProcessor = new RecordSyncProcessor(scopeToConnect,accountId).setCurrentRecordSetSyncLimit(RECORD_SYNC_PROCESSING_SET_SIZE).setRecordSyncScheduleMaxExecutionTime(RECORD_SYNC_SCHEDULE_MAX_EXECUTION_TIME).setCurrentRecordSetFetchSize(RECORD_SYNC_FETCH_SET_SIZE).setChainOfCommands(chainOfCommands).setScheduleStartTime(System.currentTimeMillis()).setLargestTimeInBatch(largestTimeInBatch);
			recordSyncProcessor.process();
		}
		AppCreatorUtil.getZohoCreatorBean().doRecordSyncRescheduling(zcSystemSchedule.getScheduleId(),accountId);
	}

	/**
	 * Returns the TIME of the first row after sorting on ACCOUNT_ID and then TIME, both with the
	 * ascending flag false; Range(0, 1) keeps only that one row. Returns null on an empty result,
	 * and try-with-resources closes the data set even on the early return.
	 */
	private Long getLargestTimeOfBatch() throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Record_Sync"));
		selectQuery.addSelectColumn(new Column("Record_Sync","TIME"));
		selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync","ACCOUNT_ID"),Boolean.FALSE));
		selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync","TIME"),Boolean.FALSE));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Record_Sync","ACCOUNT_ID"), accountId, 0));
		selectQuery.setRange(new Range(0, 1));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if(dataSet.next()){
				return (Long)dataSet.getValue("TIME");
			}
		}
		return null;
	}

	private List<RecordSyncInterface> getChainOfCommands() {
		List<RecordSyncInterface> chain = new ArrayList<>();
		// ReportSyncCommand is always first, and Search360SyncCommand is appended only when search
		// indexing is on, so the chain holds one or two commands.
		chain.add(new ReportSyncCommand());
		if(FeatureStatusUtil.isSearchIndexingEnabled()){
			chain.add(new Search360SyncCommand());
		}
		return chain;
	}
}
