/*
 * Drains the queued write operations of one account from the Record_Sync table and pushes them to
 * every configured sync command. process() reads the rows in pages ordered by TIME and merges each
 * row's record or table operations into consolidatedRecordOperations. Each row's operations are
 * sent on as soon as a per-kind count threshold is met, when the sync interval elapses, or at the
 * end of the task. If the task time limit is hit first, the rows read so far are deleted and
 * whatever is still unsent is written back as fresh Record_Sync rows. The fields are set through
 * chained setters before process() is called.
 */
package com.zoho.creator.userdatasync;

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
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aggregates the write operations stored as record sync info of an account and syncs them through the chain of commands.
 * Operations are synced when a per-operation threshold is reached, when the sync interval elapses, or at the end of the task.
 * If the task time limit is reached, the operations not yet synced are persisted back into the DB for a later task.
 */
public class RecordSyncProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(RecordSyncProcessor.class.getName());
	
	/**
	 * Operations gathered across rows and not yet sent; a threshold sync clears one kind for one
	 * form or table list, and syncAllOperations clears all of it.
	 */
	protected final ConsolidatedRecordOperations consolidatedRecordOperations = new ConsolidatedRecordOperations();
	/**
	 * Every query, delete and insert in this class is restricted to this account's rows.
	 */
	private final Long accountId;
	private List<RecordSyncInterface> chainOfCommands;
	/**
	 * Newest TIME read so far. It is the lower bound of the next page fetch and the upper bound of
	 * the final delete.
	 */
	protected long timeOfLastProcessedRecordSyncInfo;
	/**
	 * Upper TIME bound for fetching. Pending rows written back at the time limit are stamped with
	 * this time rather than the current time.
	 */
	private long timeOfLastRecordSyncInfoInDB;
	/**
	 * Page size passed to Range for each fetch of Record_Sync rows.
	 */
	protected int writeOperationsFetchLimit;
	/**
	 * A count at or above a threshold triggers a sync for that kind. With the default 0, every
	 * single added operation is synced at once.
	 */
	private int insertRecordsSyncThreshold;
	private int updateRecordsSyncThreshold;
	private int deleteRecordsSyncThreshold;
	private int createTableSyncThreshold;
	private int alterTablesSyncThreshold;
	private int dropTablesSyncThreshold;
	/**
	 * Both start times are in milliseconds from System.currentTimeMillis(), as are the limits
	 * compared against them.
	 */
	private long taskStartTime;
	private long currentSyncIntervalStartTime;
	// One data sync task should not run forever; after this time limit the remaining operations are left for a later task
	private long taskMaxExecutionTime;
	private long recordSyncIntervalTime;
	
	/**
	 * Only the account is set here; every other setting keeps its Java default until its setter
	 * runs. chainOfCommands stays null, so setChainOfCommands must be called before process().
	 */
	public RecordSyncProcessor(Long accountId) {
		this.accountId = accountId;
	}
	
	/**
	 * Each setter stores one value and returns this so that calls can be chained.
	 */
	public RecordSyncProcessor setInsertRecordsSyncThreshold(int insertRecordsSyncThreshold) {
		this.insertRecordsSyncThreshold = insertRecordsSyncThreshold;
		return this;
	}
	
	public RecordSyncProcessor setUpdateRecordsSyncThreshold(int updateRecordsSyncThreshold) {
		this.updateRecordsSyncThreshold = updateRecordsSyncThreshold;
		return this;
	}
	
	public RecordSyncProcessor setDeleteRecordsSyncThreshold(int maxDeleteRecordsSyncLimit) {
		this.deleteRecordsSyncThreshold = maxDeleteRecordsSyncLimit;
		return this;
	}
	
	public RecordSyncProcessor setCreateTablesSyncThreshold(int maxCreateTableSyncLimit) {
		this.createTableSyncThreshold = maxCreateTableSyncLimit;
		return this;
	}
	
	public RecordSyncProcessor setAlterTablesSyncThreshold(int alterTablesSyncThreshold) {
		this.alterTablesSyncThreshold = alterTablesSyncThreshold;
		return this;
	}
	
	public RecordSyncProcessor setDropTablesSyncThreshold(int dropTablesSyncThreshold) {
		this.dropTablesSyncThreshold = dropTablesSyncThreshold;
		return this;
	}
	
	/**
	 * The int value is widened into a long field and is compared in milliseconds against the time
	 * elapsed since the current interval began.
	 */
	public RecordSyncProcessor setRecordSyncIntervalTime(int recordSyncIntervalTime) {
		this.recordSyncIntervalTime = recordSyncIntervalTime;
		return this;
	}
	
	/**
	 * An empty list makes process() discard all queued rows up to timeOfLastRecordSyncInfoInDB
	 * without sending anything.
	 */
	public RecordSyncProcessor setChainOfCommands(List<RecordSyncInterface> chainOfCommands) {
		this.chainOfCommands = chainOfCommands;
		return this;
	}
	
	public RecordSyncProcessor setTimeOfLastRecordSyncInfoInDB(long timeOfLastRecordSyncInfoInDB) {
		this.timeOfLastRecordSyncInfoInDB = timeOfLastRecordSyncInfoInDB;
		return this;
	}
	
	public RecordSyncProcessor setWriteOperationsFetchLimit(int writeOperationsFetchLimit) {
		this.writeOperationsFetchLimit = writeOperationsFetchLimit;
		return this;
	}
	
	public RecordSyncProcessor setTaskMaxExecutionTime(long taskMaxExecutionTime) {
		this.taskMaxExecutionTime = taskMaxExecutionTime;
		return this;
	}
	
	/**
	 * Both clocks start now. The outer loop fetches a page only while time remains, and the inner
	 * loop keeps working on one row until its operations are used up. A row that
	 * process(RecordSyncInfo) left only partly handled is fed back again without advancing the
	 * iterator. Once the clock runs out, the leftover is moved into the consolidated set and
	 * persisted; otherwise everything is synced and the handled rows are deleted.
	 */
	public void process() throws DataAccessException {
		taskStartTime = System.currentTimeMillis();
		currentSyncIntervalStartTime = System.currentTimeMillis();
		// If No Chain of Commands exist for Account, Just delete Record Sync Info from db and return
		if(chainOfCommands.isEmpty()) {
			// Advancing the processed time to the DB time makes the delete below cover every
			// queued row of the account.
			this.timeOfLastProcessedRecordSyncInfo = timeOfLastRecordSyncInfoInDB;
			deleteAllProcessedRecordSyncInfoInDB();
			return;
		}
		// These survive across iterations so that a partly handled row is picked up again on the
		// next pass instead of fetching the next row.
		RecordSyncInfo recordSyncInfo = null;
		boolean isRecordSyncInfoPartiallyProcessed = false;
		Iterator<RecordSyncInfo> recordSyncInfoIterator;
		// Short-circuit order matters: once the time limit is reached, no further page is queried.
		// An empty iterator also ends the loop.
		while(!isTaskTimeLimitReached()  && (recordSyncInfoIterator = fetchNextSetOfRecordsIterator()).hasNext()) {
			do{
				if(!isRecordSyncInfoPartiallyProcessed) {
					recordSyncInfo = recordSyncInfoIterator.next();
					// Rows arrive sorted by TIME ascending. Taking the max keeps this watermark
					// from moving back, and the next fetch starts past it.
					this.timeOfLastProcessedRecordSyncInfo = Math.max(this.timeOfLastProcessedRecordSyncInfo, recordSyncInfo.getTime());
				}
				try {
					process(recordSyncInfo);
					// An interval sync only happens while time remains. If the limit has passed,
					// the pending operations are persisted later instead of sent.
					if(!isTaskTimeLimitReached() && isRecordSyncIntervalReached()) {
						syncAllOperations();
						reInitCurrSyncIntervalStartTime();
					}
					// Anything left in the row means process() returned early. The do-while then
					// repeats on the same row, even when the iterator is exhausted.
					isRecordSyncInfoPartiallyProcessed = !(recordSyncInfo.getRecordOperations().isEmpty());
				}
				catch(JSONException e) {
					LOGGER.log(Level.SEVERE, "Exception in processing record :: Record details :: " + recordSyncInfo, e);
					throw new RuntimeException(e);
				}
			} while(!isTaskTimeLimitReached() && (recordSyncInfoIterator.hasNext() || isRecordSyncInfoPartiallyProcessed));
			// if the current record sync info is partially processed, move its remaining operations into the consolidated operations
			// so that they are persisted along with the other pending operations
			if(isTaskTimeLimitReached() && isRecordSyncInfoPartiallyProcessed) {
				// The leftover is moved into the consolidated set, so persistPendingOperationsInDB
				// writes it out together with operations gathered but not yet sent.
				consolidatePartiallyProcessedOperations(recordSyncInfo);
			}
		}
		
		// When timeout is reached, then store all the record sync details which yet to be synced to DB
		if(isTaskTimeLimitReached()) {
			// This also runs when the last page happened to finish just as the limit passed; the
			// unsent consolidated operations are then written back rather than synced.
			persistPendingOperationsInDB();
		}
		else {
			syncAllOperations();
			// The delete runs only after syncAllOperations returns, so a runtime failure during
			// the sync leaves the queued rows in place.
			deleteAllProcessedRecordSyncInfoInDB();
		}
	}
	
	/**
	 * Walks one row's operations kind by kind: inserts, updates and deletes for user-data rows, or
	 * created, altered and dropped tables for relational rows. Each item is added to the
	 * consolidated set, and a full batch for that form or list is synced and cleared. The method
	 * returns right after the item that finds the interval or task limit reached. The caller
	 * learns from getRecordOperations().isEmpty() whether anything is left.
	 */
	private void process(RecordSyncInfo recordSyncInfo) throws JSONException {
		RecordOperations recordOperations = recordSyncInfo.getRecordOperations();
		if(recordSyncInfo.getChangeType().equals(RecordSyncUtil.USERDATA_CHANGE)) {
			for(Long formId: recordOperations.getInsertedFormIds()) {
				for(Long pk: recordOperations.getInsertedRecordPKsAndDeleteOnProcessing(formId)) {
					consolidatedRecordOperations.addInsertRecord(formId, pk);
					// Example: with a threshold of 100, the 100th PK added for a form sends those
					// 100 PKs and clears that form's insert list.
					if(consolidatedRecordOperations.getInsertedRecordsCount(formId) >= insertRecordsSyncThreshold) {
						// The PKs are copied into a new Set before the clear on the next lines.
						// The set passed to the sync keeps its elements, and duplicate PKs
						// collapse.
						Set<Long> recordPks=StreamSupport.stream(consolidatedRecordOperations.getInsertedRecordPKs(formId).spliterator(), false)
								.collect(Collectors.toSet());
						syncDMLOperations(formId, recordPks, RecordSyncUtil.RecordOperation.ADD_RECORD);
						consolidatedRecordOperations.clearInsertedRecords(formId);
					}
					// This check comes after the item is consolidated, so an early return never
					// loses the item just read.
					if(isRecordSyncIntervalReached() || isTaskTimeLimitReached()) {
						return;
					}
				}
			}
			for(Long formId: recordOperations.getUpdatedFormIds()) {
				for(Long pk: recordOperations.getUpdatedRecordPKsAndDeleteOnProcessing(formId)) {
					consolidatedRecordOperations.addUpdateRecord(formId, pk);
					if(consolidatedRecordOperations.getUpdatedRecordsCount(formId) >= updateRecordsSyncThreshold) {
						Set<Long> recordPks=StreamSupport.stream(consolidatedRecordOperations.getUpdatedRecordPKs(formId).spliterator(), false)
								.collect(Collectors.toSet());
						syncDMLOperations(formId, recordPks, RecordSyncUtil.RecordOperation.UPDATE_RECORD);
						consolidatedRecordOperations.clearUpdatedRecords(formId);
					}
					if(isRecordSyncIntervalReached() || isTaskTimeLimitReached()) {
						return;
					}
				}
			}
			for(Long formId: recordOperations.getDeletedFormIds()) {
				for(RecordIdentifier recordIdentifier: recordOperations.getDeletedRecordPKsAndDeleteOnProcessing(formId)) {
					consolidatedRecordOperations.addDeleteRecord(formId, recordIdentifier);
					if( consolidatedRecordOperations.getDeletedRecordsCount(formId) >= deleteRecordsSyncThreshold) {
						// Delete entries carry both a PK and a record link id. They are kept as
						// RecordIdentifier objects, so that syncDMLOperations can give each
						// command the value it uses.
						Set<RecordIdentifier> recordIdentifiers=StreamSupport.stream(consolidatedRecordOperations.getDeletedRecordIdentifiers(formId).spliterator(), false)
								.collect(Collectors.toSet());
						syncDMLOperations(formId, recordIdentifiers, RecordSyncUtil.RecordOperation.DELETE_RECORD);
						consolidatedRecordOperations.clearDeletedRecords(formId);
					}
					if(isRecordSyncIntervalReached() || isTaskTimeLimitReached()) {
						return;
					}
				}
			}
		}
		else if(recordSyncInfo.getChangeType().equals(RecordSyncUtil.RELATIONAL_CHANGE)) {
			for(String createdTableName: recordOperations.getCreatedTablesAndDeleteOnProcessing()) {
				consolidatedRecordOperations.addCreateTable(createdTableName);
				// Table counts are not kept per form, so one threshold applies across all forms
				// for each DDL kind.
				if(consolidatedRecordOperations.getCreatedTablesCount() >= createTableSyncThreshold) {
					List<String> tableNames=StreamSupport.stream(consolidatedRecordOperations.getCreatedTables().spliterator(), false)
							.collect(Collectors.toList());
					syncDDLOperations(tableNames,RecordSyncUtil.RecordOperation.CREATE_TABLE);
					consolidatedRecordOperations.clearCreatedTables();
				}
				if(isRecordSyncIntervalReached() || isTaskTimeLimitReached()) {
					return;
				}
			}
			for(String alteredTableName: recordOperations.getAlteredTablesAndDeleteOnProcessing()) {
				consolidatedRecordOperations.addAlterTable(alteredTableName);
				if(consolidatedRecordOperations.getAlteredTablesCount() >= alterTablesSyncThreshold) {
					List<String> tableNames=StreamSupport.stream(consolidatedRecordOperations.getAlteredTables().spliterator(), false)
							.collect(Collectors.toList());
					syncDDLOperations(tableNames, RecordSyncUtil.RecordOperation.ALTER_TABLE);
					consolidatedRecordOperations.clearAlteredTables();
				}
				if(isRecordSyncIntervalReached() || isTaskTimeLimitReached()) {
					return;
				}
			}
			for(String droppedTableName: recordOperations.getDroppedTablesAndDeleteOnProcessing()) {
				consolidatedRecordOperations.addDropTable(droppedTableName);
				if(consolidatedRecordOperations.getDroppedTablesCount() >= dropTablesSyncThreshold) {
					List<String> tableNames=StreamSupport.stream(consolidatedRecordOperations.getDroppedTables().spliterator(), false)
							.collect(Collectors.toList());
					syncDDLOperations(tableNames, RecordSyncUtil.RecordOperation.DROP_TABLE);
					consolidatedRecordOperations.clearDroppedTables();
				}
				if(isRecordSyncIntervalReached() || isTaskTimeLimitReached()) {
					return;
				}
			}
		}
		else {
			// Only JSONException is caught by the caller, so this exception propagates out of
			// process() unhandled.
			throw new IllegalStateException("Unsupported ChangeType " + recordSyncInfo.getChangeType());
		}
	}
	
	/**
	 * A strict comparison: with a maximum of 60000 ms, an elapsed time of 60000 is still within
	 * the limit and 60001 is past it.
	 */
	protected boolean isTaskTimeLimitReached() {
		// checking for overall task time limit is already reached. so that task thread isn't occupied for a long time
		return (System.currentTimeMillis() - taskStartTime) > taskMaxExecutionTime;
	}
	
	/**
	 * This is measured from the last interval sync, or from task start, not from the start of the
	 * task.
	 */
	protected boolean isRecordSyncIntervalReached() {
		// check for current batch processing time for the available write operations only
		return (System.currentTimeMillis() - currentSyncIntervalStartTime) > recordSyncIntervalTime;
	}
	
	private void reInitCurrSyncIntervalStartTime() {
		this.currentSyncIntervalStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns at most writeOperationsFetchLimit rows of this account whose TIME lies between the
	 * processed watermark and the DB time, in ascending TIME order. The range always starts at 0,
	 * because the TIME criterion moves the window forward as the watermark advances. Once the
	 * watermark reaches the DB time, an empty iterator ends the caller's loop without a query.
	 */
	protected Iterator<RecordSyncInfo> fetchNextSetOfRecordsIterator() throws DataAccessException {
		if(timeOfLastProcessedRecordSyncInfo < timeOfLastRecordSyncInfoInDB) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Record_Sync"));
			selectQuery.addSelectColumn(new Column("Record_Sync", "*"));
			selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync", "ACCOUNT_ID"), true));
			selectQuery.addSortColumn(new SortColumn(new Column("Record_Sync", "TIME"), true));
			selectQuery.setRange(new Range(0, writeOperationsFetchLimit));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0)
					.and(ZCCriteria.get(new Column("Record_Sync", "TIME"), timeOfLastProcessedRecordSyncInfo, 5))
					.and(ZCCriteria.get(new Column("Record_Sync", "TIME"), timeOfLastRecordSyncInfoInDB, 6))
			);
			// Guava's Iterators.transform is lazy, so each row is turned into a RecordSyncInfo
			// only when the caller calls next().
			return Iterators.transform(DataAccess.get(selectQuery).getRows("Record_Sync"), rowObject -> {
				Row row = (Row) rowObject;
				RecordSyncInfo recordSyncInfo = new RecordSyncInfo(
						(Long)row.get(1), (Long)row.get(2), (Integer)row.get(3), (Integer)row.get("CHANGE_TYPE"));
				// The JSON text in the fifth column holds the row's operations. A malformed value
				// makes the JSONObject constructor throw JSONException here.
				recordSyncInfo.addRecordOperations(new JSONObject((String) row.get(5)));
				return recordSyncInfo;
			});
		}
		else {
			return Collections.emptyIterator();
		}
	}
	
	// Syncs the given write operations of a form through every command; failed services are stored in the error logs
	private void syncDMLOperations(Long formId, Object recordDetails, RecordSyncUtil.RecordOperation recordOperation) {
		// Bit-OR of the service ids of commands that return false. For example, if commands with
		// ids 1 and 4 both fail, it holds 5 and one error log row records both. Commands that
		// throw are only logged and are not added.
		int failedServiceId = 0;
		Set<Long> recordPKs  = null;
		// With no commands, recordPKs stays null, but failedServiceId stays 0, so storeErrorLogs
		// is never reached.
		if(!chainOfCommands.isEmpty()) {
			if(RecordSyncUtil.RecordOperation.DELETE_RECORD.equals(recordOperation)) {
				Set<RecordIdentifier> recordIdentifiers = (Set<RecordIdentifier>)recordDetails;
				recordPKs = recordIdentifiers.stream().map(RecordIdentifier::getPk).collect(Collectors.toSet());
				Set<Long> recordIds=recordIdentifiers.stream().map(RecordIdentifier::getRecordLinkId).collect(Collectors.toSet());
				for(RecordSyncInterface command : chainOfCommands) {
					// Here the try sits inside the loop, so one command throwing does not stop the
					// delete from reaching the others.
					try {
						Iterator<Long> valuesIterator;
						switch(command.getServiceId()){
							// A command with service id 2 receives the record link ids. Every
							// other command receives the PKs.
							case 2:
								valuesIterator = recordIds.iterator();
								break;
							default:
								valuesIterator = recordPKs.iterator();
								break;
						}
						Objects.requireNonNull(valuesIterator);
						if(!command.processDMLOperations(formId, valuesIterator, RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue())) {
							failedServiceId = failedServiceId | command.getServiceId();
						}
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while syncing deleted data for Form " + formId, e);
					}
				}
			}
			else {
				recordPKs = (Set<Long>)recordDetails;
				// Here the try wraps the whole loop, so an exception from one command skips the
				// commands after it for this batch.
				try {
					for(RecordSyncInterface command : chainOfCommands) {
						if(!command.processDMLOperations(formId, recordPKs.iterator(), recordOperation.getIntValue())) {
							failedServiceId = failedServiceId | command.getServiceId();
						}
					}
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while syncing data for Form "+formId, e);
				}
			}
		}
		if(failedServiceId != 0) {
			// For deletes, only the PKs are logged, not the record link ids.
			storeErrorLogs(formId, recordPKs, recordOperation.getIntValue(), failedServiceId);
		}
	}
	
	/**
	 * Hands the same list to each command in chain order. Nothing is caught here, and a failing
	 * command is not recorded in the error logs.
	 */
	private void syncDDLOperations(List<String> tableNames, RecordSyncUtil.RecordOperation recordOperation) {
		for(RecordSyncInterface recordSyncInterface : chainOfCommands) {
			recordSyncInterface.processDDLOperations(tableNames, recordOperation.getIntValue());
		}
	}
	
	// Method which will sync all the write operations that are collected so far
	private void syncAllOperations() {
		if(consolidatedRecordOperations.isEmpty()) {
			return;
		}
		if(consolidatedRecordOperations.getCreatedTablesCount() > 0) {
			List<String> tableNames=StreamSupport.stream(consolidatedRecordOperations.getCreatedTables().spliterator(), false)
					.collect(Collectors.toList());
			syncDDLOperations(tableNames, RecordSyncUtil.RecordOperation.CREATE_TABLE);
		}
		if(consolidatedRecordOperations.getAlteredTablesCount() > 0) {
			List<String> tableNames=StreamSupport.stream(consolidatedRecordOperations.getAlteredTables().spliterator(), false)
					.collect(Collectors.toList());
			syncDDLOperations(tableNames, RecordSyncUtil.RecordOperation.ALTER_TABLE);
		}
		if(consolidatedRecordOperations.getDroppedTablesCount() > 0) {
			List<String> tableNames=StreamSupport.stream(consolidatedRecordOperations.getDroppedTables().spliterator(), false)
					.collect(Collectors.toList());
			syncDDLOperations(tableNames, RecordSyncUtil.RecordOperation.DROP_TABLE);
		}
		if(!chainOfCommands.isEmpty()) {
			for(Long formId : consolidatedRecordOperations.getInsertedFormIds()) {
				Set<Long> recordPks=StreamSupport.stream(consolidatedRecordOperations.getInsertedRecordPKs(formId).spliterator(), false)
						.collect(Collectors.toSet());
				syncDMLOperations(formId, recordPks, RecordSyncUtil.RecordOperation.ADD_RECORD);
			}
			for(Long formId : consolidatedRecordOperations.getUpdatedFormIds()) {
				Set<Long> recordPks=StreamSupport.stream(consolidatedRecordOperations.getUpdatedRecordPKs(formId).spliterator(), false)
						.collect(Collectors.toSet());
				syncDMLOperations(formId, recordPks, RecordSyncUtil.RecordOperation.UPDATE_RECORD);
			}
			for(Long formId : consolidatedRecordOperations.getDeletedFormIds()) {
				Set<RecordIdentifier> recordIdentifiers=StreamSupport.stream(consolidatedRecordOperations.getDeletedRecordIdentifiers(formId).spliterator(), false)
						.collect(Collectors.toSet());
				syncDMLOperations(formId, recordIdentifiers, RecordSyncUtil.RecordOperation.DELETE_RECORD);
			}
		}
		consolidatedRecordOperations.clear();
	}
	
	// Move the remaining write operations of a partially processed record sync info into the consolidated operations
	private void consolidatePartiallyProcessedOperations(RecordSyncInfo recordSyncInfo) {
		RecordOperations recordOperations = recordSyncInfo.getRecordOperations();
		if(recordOperations.isEmpty()) {
			return;
		}
		for(Long formId: recordOperations.getInsertedFormIds()) {
			for(Long pk: recordOperations.getInsertedRecordPKsAndDeleteOnProcessing(formId)) {
				consolidatedRecordOperations.addInsertRecord(formId, pk);
			}
		}
		for(Long formId: recordOperations.getUpdatedFormIds()) {
			for(Long pk: recordOperations.getUpdatedRecordPKsAndDeleteOnProcessing(formId)) {
				consolidatedRecordOperations.addUpdateRecord(formId, pk);
			}
		}
		for(Long formId: recordOperations.getDeletedFormIds()) {
			for(RecordIdentifier recordIdentifier: recordOperations.getDeletedRecordPKsAndDeleteOnProcessing(formId)) {
				consolidatedRecordOperations.addDeleteRecord(formId, recordIdentifier);
			}
		}
		recordOperations.getCreatedTablesAndDeleteOnProcessing().forEach(consolidatedRecordOperations::addCreateTable);
		recordOperations.getAlteredTablesAndDeleteOnProcessing().forEach(consolidatedRecordOperations::addAlterTable);
		recordOperations.getDroppedTablesAndDeleteOnProcessing().forEach(consolidatedRecordOperations::addDropTable);
	}
	
	// Insert the pending operations as record sync info so that it can be retrieved by a new task later
	private void persistPendingOperationsInDB() throws DataAccessException {
		deleteAllProcessedRecordSyncInfoInDB();
		if(!consolidatedRecordOperations.isEmpty()) {
			insertPendingDMLOperationsInDB();
			insertPendingDDLOperationsInDB();
		}
		// Logs the table counts and the sets of form ids that have pending record operations, not
		// the number of records.
		LOGGER.log(Level.SEVERE,
				"ZOHOANALYTICS-RECORD_SYNC_TASK persistPendingRecords createdTables : {0}, alteredTables : {1}, droppedTables : {2}, insertedRecords : {3}, updatedRecords : {4}, deletedRecords : {5}", 
				new Object[]{consolidatedRecordOperations.getCreatedTablesCount(),consolidatedRecordOperations.getAlteredTablesCount(),consolidatedRecordOperations.getDroppedTablesCount(),consolidatedRecordOperations.getInsertedFormIds(),consolidatedRecordOperations.getUpdatedFormIds(),consolidatedRecordOperations.getDeletedFormIds(), timeOfLastRecordSyncInfoInDB});
	}
	
	/**
	 * Writes one error row of the form {formId: {operation: [pks]}} with the failed service bits.
	 * Any exception is only logged, so error logging never interrupts the sync.
	 */
	private void storeErrorLogs(Long formId, Collection<Long> pkValues, int operation, int serviceId) {
		try {
			UserRecordSyncUtil.addRecord(new Object[]{MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), System.currentTimeMillis(), new JSONObject().put(formId.toString(), new JSONObject().put(String.valueOf(operation), new JSONArray(pkValues))).toString(), serviceId});
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC while storing error logs in cassandra", e);
		}
	}
	
	// Delete all record sync information of the account up to the last processed time
	protected void deleteAllProcessedRecordSyncInfoInDB() throws DataAccessException {
		// Rows newer than the processed watermark are left for a later task.
		DataAccess.delete(ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0).and(ZCCriteria.get(new Column("Record_Sync", "TIME"), timeOfLastProcessedRecordSyncInfo, 6)));
	}
	
	/**
	 * Builds a single USERDATA_CHANGE row whose JSON maps each operation's int value to its
	 * per-form data. Inserts and updates map a form id to a PK array. Deletes map a form id to an
	 * object of PK to record link id.
	 */
	protected void insertPendingDMLOperationsInDB() {
		if(consolidatedRecordOperations.hasInsertedRecords() || consolidatedRecordOperations.hasUpdatedRecords() || consolidatedRecordOperations.hasDeletedRecords()) {
			JSONObject dmlOperationsJson = new JSONObject();
			if(consolidatedRecordOperations.hasInsertedRecords()) {
				JSONObject insertedRecordsJson = new JSONObject();
				for(Long formId: consolidatedRecordOperations.getInsertedFormIds()) {
					JSONArray pksJsonArray = new JSONArray();
					consolidatedRecordOperations.getInsertedRecordPKs(formId).forEach(pksJsonArray::put);
					insertedRecordsJson.put(String.valueOf(formId), pksJsonArray);
				}
				dmlOperationsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()), insertedRecordsJson);
			}
			if(consolidatedRecordOperations.hasUpdatedRecords()) {
				JSONObject updatedRecordsJson = new JSONObject();
				for(Long formId: consolidatedRecordOperations.getUpdatedFormIds()) {
					JSONArray pksJsonArray = new JSONArray();
					consolidatedRecordOperations.getUpdatedRecordPKs(formId).forEach(pksJsonArray::put);
					updatedRecordsJson.put(String.valueOf(formId), pksJsonArray);
				}
				dmlOperationsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()), updatedRecordsJson);
			}
			if(consolidatedRecordOperations.hasDeletedRecords()) {
				JSONObject deletedRecordIdentifiers = new JSONObject();
				for(Long formId : consolidatedRecordOperations.getDeletedFormIds()) {
					// Collectors.toMap throws IllegalStateException if two identifiers of one form
					// share a PK.
					deletedRecordIdentifiers.put(String.valueOf(formId), new JSONObject( StreamSupport.stream(consolidatedRecordOperations.getDeletedRecordIdentifiers(formId).spliterator(), false)
							.collect(Collectors.toMap(RecordIdentifier::getPk, RecordIdentifier::getRecordLinkId))));
				}
				dmlOperationsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()), deletedRecordIdentifiers);
			}
			LinkedHashMap<Column,Object> columnsVsValues = new LinkedHashMap<>();
			columnsVsValues.put(new Column("Record_Sync", "ACCOUNT_ID"), accountId);
			columnsVsValues.put(new Column("Record_Sync", "TIME"), timeOfLastRecordSyncInfoInDB);
			// nextInt(9999)+1 yields a value from 1 to 9999.
			columnsVsValues.put(new Column("Record_Sync", "RANDOM_VALUE"), new SecureRandom().nextInt(9999)+1);
			columnsVsValues.put(new Column("Record_Sync", "CHANGE_TYPE"), RecordSyncUtil.USERDATA_CHANGE);
			columnsVsValues.put(new Column("Record_Sync", "RECORD_DETAILS"), dmlOperationsJson);
			// Try-with-resources closes the statement. A SQL failure is rethrown as a
			// RuntimeException, which propagates out of process().
			try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Sync", columnsVsValues, new WriteQueryOptions())) {
				insertStatement.executeBatch();
			}
			catch(ZCLSQLException e) {
				LOGGER.log(Level.SEVERE, "Exception while inserting partially processed Record Sync Operations :: ", e);
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Builds a single RELATIONAL_CHANGE row whose JSON is keyed by the int value of the table
	 * operation, with a table name as the value.
	 */
	protected void insertPendingDDLOperationsInDB() {
		if(consolidatedRecordOperations.hasCreatedTables() || consolidatedRecordOperations.hasAlteredTables() || consolidatedRecordOperations.hasDroppedTables()) {
			JSONObject ddlOperationsJson = new JSONObject();
			consolidatedRecordOperations.getCreatedTables().forEach(tableName -> {
				try {
					ddlOperationsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.CREATE_TABLE.getIntValue()), tableName);
				} 
				catch (JSONException e1) {
					LOGGER.log(Level.SEVERE, "Exception :: ", e1);
					throw new RuntimeException(e1);
				}
			});
			consolidatedRecordOperations.getAlteredTables().forEach(tableName -> {
				try {
					ddlOperationsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.ALTER_TABLE.getIntValue()), tableName);
				} 
				catch (JSONException e1) {
					LOGGER.log(Level.SEVERE, "Exception :: ", e1);
					throw new RuntimeException(e1);
				}
			});
			consolidatedRecordOperations.getDroppedTables().forEach(tableName -> {
				try {
					ddlOperationsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.DROP_TABLE.getIntValue()), tableName);
				} 
				catch (JSONException e1) {
					LOGGER.log(Level.SEVERE, "Exception :: ", e1);
					throw new RuntimeException(e1);
				}
			});
			LinkedHashMap<Column,Object> columnsVsValues = new LinkedHashMap<>();
			columnsVsValues.put(new Column("Record_Sync", "ACCOUNT_ID"), accountId);
			columnsVsValues.put(new Column("Record_Sync", "TIME"), timeOfLastRecordSyncInfoInDB);
			// The cast truncates Math.random()*10001.0, giving a value from 0 to 10000.
			columnsVsValues.put(new Column("Record_Sync", "RANDOM_VALUE"), (int)(Math.random()*10001.0));
			columnsVsValues.put(new Column("Record_Sync", "CHANGE_TYPE"), RecordSyncUtil.RELATIONAL_CHANGE);
			columnsVsValues.put(new Column("Record_Sync", "RECORD_DETAILS"), ddlOperationsJson);
			try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Sync", columnsVsValues, new WriteQueryOptions())){
				insertStatement.executeBatch();
			}
			catch(ZCLSQLException e) {
				LOGGER.log(Level.SEVERE, "Exception while inserting partially processed Record Sync Operations :: ", e);
				throw new RuntimeException(e);
			}
		}
	}

}
