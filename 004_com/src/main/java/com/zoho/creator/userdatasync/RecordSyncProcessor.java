/*
 * Drains the account's Record_Sync change log in time order and pushes the changes to each
 * RecordSyncInterface command, and to search when a scope is set. process() pages through log
 * rows, turns each row into a RecordSyncDetailHolder, and pours its deleted, inserted and updated
 * records (or dropped, created and modified tables) into one shared CompactingRecordSet. Whenever
 * that set reaches the sync limit, it is sent out in chunks of 1000 keys per form, and the log
 * rows up to the processed time are deleted. The setters must be called before process(), and the
 * run stops early once the schedule's time budget is used up. Failed services are recorded per
 * form through UserRecordSyncUtil unless running on-premise.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.search.SearchUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSyncProcessor {
	private static final Logger LOGGER = Logger.getLogger(RecordSyncProcessor.class.getName());

	/**
	 * Primary keys already queued as inserts or updates; these and the table names below are only
	 * ever added to, so they span the whole run and later updates to the same key are dropped.
	 */
	private final Set<Long> processedBatchOfRecordsPk = new HashSet<>();
	private final Set<String> processedBatchOfTables = new HashSet<>();

	private final CompactingRecordSet currentRecordSet = new CompactingRecordSet();

	private List<RecordSyncInterface> chainOfCommands;

	private final Long scopeToConnect;
	private final long accountId;

	private long largestTimeInProcessedSet;
	private long largestTimeInBatch;
	private int currentRecordSetFetchSize;
	private int currentRecordSetSyncLimit;

	private long scheduleStartTime;
	private long recordSyncScheduleMaxExecutionTime;

	public RecordSyncProcessor(Long scopeToConnect, long accountId) {
		this.accountId = accountId;
		this.scopeToConnect = scopeToConnect;
	}

	public RecordSyncProcessor setCurrentRecordSetSyncLimit(int maxRecordsInRecordSet) {
		this.currentRecordSetSyncLimit = maxRecordsInRecordSet;
		return this;
	}

	public RecordSyncProcessor setChainOfCommands(List<RecordSyncInterface> chainOfCommands) {
		this.chainOfCommands = chainOfCommands;
		return this;
	}

	public RecordSyncProcessor setLargestTimeInBatch(long maxTimeLimit) {
		this.largestTimeInBatch = maxTimeLimit;
		return this;
	}

	public RecordSyncProcessor setCurrentRecordSetFetchSize(int entityHistoryRecordsListFetchSize) {
		this.currentRecordSetFetchSize = entityHistoryRecordsListFetchSize;
		return this;
	}

	public RecordSyncProcessor setScheduleStartTime(long scheduleStartTime) {
		this.scheduleStartTime = scheduleStartTime;
		return this;
	}

	public RecordSyncProcessor setRecordSyncScheduleMaxExecutionTime(long recordSyncScheduleMaxExecutionTime) {
		this.recordSyncScheduleMaxExecutionTime = recordSyncScheduleMaxExecutionTime;
		return this;
	}


	public void process() throws DataAccessException {
		boolean isTimeExceeded = false;
		Iterator<RecordSyncDetailHolder> iterator;
		// Each pass fetches a fresh page of log rows; the loop ends when a page is empty or the
		// time budget runs out.
		while (!isTimeExceeded && (iterator = fetchNextSetOfRecordsIterator()).hasNext()) {

			do {
				RecordSyncDetailHolder recordSyncDetailHolder = iterator.next();
				try {
					// A true result means the holder was cut off mid-way, so only that holder gets
					// persistPendingRecords and both loops stop without the forced final sync.
					if (isTimeExceeded = process(recordSyncDetailHolder)) {
						recordSyncDetailHolder.persistPendingRecords();
					}
					// Raised after the holder is done, so later log deletes cover this holder's
					// time.
					largestTimeInProcessedSet = Math.max(largestTimeInProcessedSet, recordSyncDetailHolder.getTime());
				}
				catch (JSONException e) {
					LOGGER.log(Level.SEVERE, "Exception in processing record :: Record details :: " + recordSyncDetailHolder, e);
					throw new RuntimeException(e);
				}
			}
			while (!isTimeExceeded && iterator.hasNext());
		}
		// Flushes whatever is left below the sync limit once the log is drained within the time
		// budget.
		if (!isTimeExceeded) {
			checkAndSyncCurrentSet(true);
		}
	}

	private boolean process(RecordSyncDetailHolder recordSyncDetailHolder)
			throws DataAccessException, JSONException {

		// Deletes are queued before inserts and inserts before updates; an update whose key was
		// already inserted or updated in this run is skipped, so one key is sent only once.
		if (recordSyncDetailHolder.getChangeType() == RecordSyncUtil.USERDATA_CHANGE.intValue()) {

			Iterator<Map.Entry<Long, RecordOprStore.RecordTuple>> recordTupleIterator;
			// Each batch is offered to checkAndSyncCurrentSet, which may flush it and report that
			// time is up.
			while ((recordTupleIterator = recordSyncDetailHolder.getNextBatchOfDeletedRecords()).hasNext()) {
				recordTupleIterator.forEachRemaining(entry ->
						currentRecordSet.getDeletedRecordTuples().put(entry.getKey(), entry.getValue()));

				if (checkAndSyncCurrentSet(false)) {
					return true;
				}
			}

			Iterator<Map.Entry<Long, Long>> recEntryIterator;
			while ((recEntryIterator = recordSyncDetailHolder.getNextBatchOfInsertedRecords()).hasNext()) {
				recEntryIterator.forEachRemaining(entry -> {
					currentRecordSet.getInsertedRecordPks().put(entry.getKey(), entry.getValue());
					processedBatchOfRecordsPk.add(entry.getValue());
				});
				if (checkAndSyncCurrentSet(false)) {
					return true;
				}
			}

			while ((recEntryIterator = recordSyncDetailHolder.getNextBatchOfUpdatedRecords()).hasNext()) {
				recEntryIterator.forEachRemaining(entry -> {
					if (!processedBatchOfRecordsPk.contains(entry.getValue())) {
						currentRecordSet.getUpdatedRecordPks().put(entry.getKey(), entry.getValue());
						processedBatchOfRecordsPk.add(entry.getValue());
					}
				});
				if (checkAndSyncCurrentSet(false)) {
					return true;
				}
			}
		}

		else if (recordSyncDetailHolder.getChangeType() == RecordSyncUtil.RELATIONAL_CHANGE.intValue()) {

			Iterator<String> tableIterator;
			while ((tableIterator = recordSyncDetailHolder.getNextBatchOfDropperTableNames()).hasNext()) {
				tableIterator.forEachRemaining(currentRecordSet::dropTable);

				if (checkAndSyncCurrentSet(false)) {
					return true;
				}
			}

			while ((tableIterator = recordSyncDetailHolder.getNextBatchOfCreatedTableNames()).hasNext()) {
				tableIterator.forEachRemaining(tableName -> {
					currentRecordSet.createTable(tableName);
					processedBatchOfTables.add(tableName);
				});

				if (checkAndSyncCurrentSet(false)) {
					return true;
				}
			}

			// A table created or already altered earlier in this run is not altered again.
			while ((tableIterator = recordSyncDetailHolder.getNextBatchOfModifiedTableNames()).hasNext()) {
				tableIterator.forEachRemaining(tableName -> {
					if (!processedBatchOfTables.contains(tableName)) {
						currentRecordSet.alterTable(tableName);
						processedBatchOfTables.add(tableName);
					}
				});

				if (checkAndSyncCurrentSet(false)) {
					return true;
				}
			}
		}
		else {
			throw new IllegalStateException("Unsupported ChangeType "+recordSyncDetailHolder.getChangeType());
		}

		return false;
	}

	private Iterator<RecordSyncDetailHolder> fetchNextSetOfRecordsIterator() throws DataAccessException {
		// Once the processed time reaches the batch's upper bound there is nothing more to read,
		// so an empty iterator ends process().
		if (largestTimeInProcessedSet < largestTimeInBatch) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Record_Sync"));
			selectQuery.addSelectColumn(new Column("Record_Sync", "*"));
			selectQuery.addSortColumn(new SortColumn(
					new Column("Record_Sync", "ACCOUNT_ID"), true));
			selectQuery.addSortColumn(
					new SortColumn(new Column("Record_Sync", "TIME"), true));
			// At most currentRecordSetFetchSize rows per page, e.g. 500 rows when the fetch size
			// is 500.
			selectQuery.setRange(new Range(0, currentRecordSetFetchSize));


			// The rows are limited to this account and to TIME values bounded by
			// largestTimeInProcessedSet and largestTimeInBatch.
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0)
							.and(ZCCriteria.get(new Column("Record_Sync", "TIME"),
									Long.valueOf(largestTimeInProcessedSet), 5))
							.and(ZCCriteria.get(new Column("Record_Sync", "TIME"),
									Long.valueOf(largestTimeInBatch), 6)));

			return Iterators.transform(DataAccess.get(selectQuery).getRows("Record_Sync"),
					row -> new RecordSyncDetailHolder(Objects.requireNonNull((Row) row), 100));
		}
		return Collections.emptyIterator();
	}

	private boolean checkAndSyncCurrentSet(boolean force) throws DataAccessException {
		// Without force, nothing happens until the set holds at least the sync limit, e.g. 300
		// queued entries against a limit of 1000 return false at once, with no log delete and no
		// time check.
		if (force || (currentRecordSet.size() >= currentRecordSetSyncLimit)) {
			if (!currentRecordSet.isEmpty()) {
				syncCurrentSet();
				// The logged size is the size before clear().
				LOGGER.log(Level.SEVERE, "ZOHOANALYTICS-RECORD_SYNC_TASK :: currentSetSize : {0}, force : {1}, timeElapsed(ms) : {2}", new Object[]{
						currentRecordSet.size(), force, (System.currentTimeMillis() - scheduleStartTime)
				});
				currentRecordSet.clear();
			}
			// Log rows for this account are deleted by TIME against largestTimeInProcessedSet,
			// even when the set was empty.
			DataAccess.delete(ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), Long.valueOf(accountId), 0)
					.and(ZCCriteria.get(new Column("Record_Sync", "TIME"), Long.valueOf(largestTimeInProcessedSet), 6))
			);
			// The time budget is only checked here, after a flush or forced call.
			return isExecutionTimeExceededLimit();
		}
		return false;
	}

	private boolean isExecutionTimeExceededLimit() {
		long currentExecutionTime;
		// Elapsed time is measured from scheduleStartTime, so the budget covers the whole schedule
		// run, not just this method.
		if ((currentExecutionTime = (System.currentTimeMillis() - this.scheduleStartTime)) >= recordSyncScheduleMaxExecutionTime) {
			LOGGER.log(Level.SEVERE, "ZOHOANALYTICS-RECORD_SYNC_TASK-Exceeded-MaxExecutionTime :: currentExecutionTime(ms) : {0} :: MaxExecTime(ms) : {1}", new Object[]{
					currentExecutionTime, recordSyncScheduleMaxExecutionTime
			});
			return true;
		}
		return false;
	}

	private void syncCurrentSet() {
		if (!currentRecordSet.isEmpty()) {

			if (scopeToConnect != null) {
				SearchUtil.syncCurrentSetForSearch(scopeToConnect, currentRecordSet);
			}

			// Each form's keys go out in chunks of 1000, matching the 1000-row range in
			// getRecordSetForSync; 2500 inserted keys for a form become calls with 1000, 1000 and
			// 500 keys.
			currentRecordSet.getInsertedRecordPks().keySet().forEach(
					formId -> Iterators.partition(currentRecordSet.getInsertedRecordPks().get(formId).iterator(), 1000)
							.forEachRemaining(pkList -> syncData(formId, pkList, null, RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()))
			);

			currentRecordSet.getUpdatedRecordPks().keySet().forEach(
					formId -> Iterators.partition(currentRecordSet.getUpdatedRecordPks().get(formId).iterator(), 1000)
							.forEachRemaining(pkList -> syncData(formId, pkList
									, null, RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()))
			);

			// Deleted tuples are split into two lists built from the same chunk, so the pk and
			// recId at each position belong to the same record.
			currentRecordSet.getDeletedRecordTuples().keySet().forEach(
					formId -> Iterators.partition(currentRecordSet.getDeletedRecordTuples().get(formId).iterator(), 1000)
							.forEachRemaining(recordTuples -> syncData(formId, recordTuples.stream().map(RecordOprStore.RecordTuple::getPk).collect(Collectors.toList())
									, recordTuples.stream().map(RecordOprStore.RecordTuple::getRecId).collect(Collectors.toList())
									, RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()))
			);
		}
	}

	private void syncData(long formId, Collection<Long> pkValues, Collection<Long> recIds, int operation) {
		Iterator valuesIterator;
		// Bit mask of services that failed; with service ids 1 and 2, a value of 3 means both
		// failed.
		int failedServiceId = 0;
		if (!chainOfCommands.isEmpty()) {
			// Deleted records can no longer be read back, so each command gets a fresh iterator
			// over the keys it works on instead of a RecordSet.
			if (operation == RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()) {
				for (RecordSyncInterface command : chainOfCommands) {
					try {
						valuesIterator = null;
						// service 1 works on primary keys, service 2 on record ids
						switch (command.getServiceId()) {
							case 1:
								valuesIterator = pkValues.iterator();
								break;
							case 2:
								// A service id other than 1 or 2 is passed a null iterator.
								valuesIterator = Objects.requireNonNull(recIds, "RecordIds null").iterator();
								break;
						}
						if (!command.process(formId, RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue(), valuesIterator)) {
							failedServiceId |= command.getServiceId();
						}
					}
					catch (Exception e) {
						// The other commands still run; a command that throws is added to
						// failedServiceId.
						LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while syncing deleted data for Form " + formId, e);
						failedServiceId |= command.getServiceId();
					}
				}
			}
			else {
				int processedCommands = 0;
				try {
					// The RecordSet is read once and shared by every command in order.
					RecordSet recordSet = getRecordSetForSync(formId, pkValues);
					for (RecordSyncInterface command : chainOfCommands) {
						if (!command.process(formId, operation, recordSet)) {
							failedServiceId |= command.getServiceId();
						}
						processedCommands++;
					}
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while syncing data for Form " + formId, e);
					// The command that threw and every later one are marked failed; with three
					// commands and the second throwing, processedCommands is 1 and commands 2 and
					// 3 are marked. If the read itself throws, all commands are marked.
					for (RecordSyncInterface command : chainOfCommands.subList(processedCommands, chainOfCommands.size())) {
						failedServiceId |= command.getServiceId();
					}
				}
			}
			if (failedServiceId != 0 && !PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				storeErrorLogsInCassandra(formId,pkValues,operation,failedServiceId);
			}
		}
	}

	private RecordSet getRecordSetForSync(Long formId, Collection<Long> pkValues) throws Exception {
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		ZCApplication zcApplication = zcForm.getApplicationMeta();
		RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
		// 1000 rows match the chunk size used by syncCurrentSet, so one query covers every key in
		// a chunk.
		recordQuery.setRange(0, 1000);
		recordQuery.setCriteria(ZCCriteria.get(Column.getColumn(zcForm.getTableName(), zcForm.getPKColumnName()),  pkValues.toArray(), 8));
		// Each command adds the fields it needs; a command whose field lookup throws is logged and
		// skipped, and the query runs with the other commands' fields.
		chainOfCommands.forEach(command -> {
			try {
				command.getFormFieldSets(formId).forEach(recordQuery::addSelectField);
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while getting formFieldSet for Form " + formId, e);
			}
		});
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
		// The date format falls back to dd-MMM-yyyy and the default time zone when the form has no
		// application.
		recordSet.setDataFormatter(new ReportDataFormatter((zcApplication != null) ? zcApplication.getDateFormat() : "dd-MMM-yyyy",
				(zcApplication != null) ? zcApplication.getTimeZone() : DataModelConstants.DEFAULTTIMEZONE));
		return recordSet;
	}

	private void storeErrorLogsInCassandra(Long formId, Collection<Long> pkValues, int operation, int serviceId) {
		try {
			// Stores the account id, the current time, a JSON of the form {formId: {operation:
			// [pks]}} and the failed-service mask; any error here is only logged, so sync carries
			// on.
			UserRecordSyncUtil.addRecord(new Object[]{
					MetaManagerBeanImpl.getInstance().getAccount().getAccountId()
					, System.currentTimeMillis()
					, new JSONObject().put(formId.toString(), new JSONObject().put(String.valueOf(operation), new JSONArray(pkValues))).toString()
					, serviceId});
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while storing error logs in cassandra", e);
		}
	}
}
