/*
 * Queues data-sync work for the current account and makes sure a background task will process it.
 * Each queue call stores one Record_Sync row holding a JSON map from an operation code to per-form
 * record keys. It then calls createScheduleForDataSync, which keeps one pending UserDataSync
 * schedule, replacing it only when it has been pending longer than the configured check time.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Record_Sync_Schedule;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.account.AccountDataSyncMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordSyncUtil {

	private static final Logger LOGGER = Logger.getLogger(RecordSyncUtil.class.getName());
	
	public static final int SEARCH360_DATASYNC = 1;
	public static final int ZOHOREPORTS_DATASYNC = 2;
		
	/**
	 * Written to the CHANGE_TYPE column. Every helper in this class passes USERDATA_CHANGE.
	 */
	public static final Integer USERDATA_CHANGE = 1;
	public static final Integer RELATIONAL_CHANGE = 2;
	
	/**
	 * Read once at class load. If the property is missing or not numeric, parseLong throws and
	 * class initialization fails. The value is compared against a difference of millisecond
	 * timestamps, so it is in milliseconds.
	 */
	public static final long RECORD_SYNC_LONG_RUNNING_TASK_CHECK_TIME = Long.parseLong(PropertiesUtil.ZCProperties.get("data.sync.long.running.schedule.check.time"));
	
	public static void insertRecordToQueue(JSONObject jsonObject,int operType) throws DataAccessException, MissingMetaObjectException, Exception{
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Record_Sync");
		row.set("ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		row.set("TIME", System.currentTimeMillis());
		// nextInt(9999) yields 0 to 9998, so the stored value ranges from 1 to 9999.
		row.set("RANDOM_VALUE",new SecureRandom().nextInt(9999)+1);
		row.set("CHANGE_TYPE", operType);
		row.set("RECORD_DETAILS", jsonObject);
		dataObject.addRow(row);
		AppCreatorUtil.getPersistence().add(dataObject);
		// Runs after every row is added, so each queued change either reuses a recent pending
		// schedule or creates a new one.
		createScheduleForDataSync();
	}
	
	
	/**
	 * Queues the inserted rows of a form for data sync, as {"1": {formId: [pk, ...]}}.
	 */
	public static void addToInsertSet(Long formId, Set<Long> rowIDs) throws Exception{
		queueRecordPKs(RecordOperation.ADD_RECORD, formId, rowIDs);
	}

	/**
	 * Queues the updated rows of a form for data sync, as {"2": {formId: [pk, ...]}}.
	 */
	public static void addToUpdateSet(Long formId, Set<Long> rowIDs) throws Exception{
		queueRecordPKs(RecordOperation.UPDATE_RECORD, formId, rowIDs);
	}

	/**
	 * Queues the deleted rows of a form for data sync, as {"3": {formId: {pk: recordId}}}.
	 */
	public static void addToDeleteMap(Long formId, Map<Long, Long> rowIDVsRecordIDMap) throws Exception{
		// A null or empty map returns before any row is written or any schedule is touched.
		if(rowIDVsRecordIDMap == null || rowIDVsRecordIDMap.isEmpty()) {
			return;
		}
		JSONObject deletedRecords = new JSONObject();
		for(Map.Entry<Long, Long> entry : rowIDVsRecordIDMap.entrySet()) {
			// JSON keys must be strings, so each row id is stringified. For example, {10→500} for
			// form 42 becomes {"3":{"42":{"10":500}}}.
			deletedRecords.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		JSONObject formRecords = new JSONObject();
		formRecords.put(String.valueOf(formId), deletedRecords);
		JSONObject recordDetails = new JSONObject();
		recordDetails.put(String.valueOf(RecordOperation.DELETE_RECORD.getIntValue()), formRecords);
		insertRecordToQueue(recordDetails, USERDATA_CHANGE);
	}

	/**
	 * Shared by the insert and update paths. For example, ADD_RECORD with form 42 and ids {7,9}
	 * queues {"1":{"42":[7,9]}}, while an empty or null set queues nothing.
	 */
	private static void queueRecordPKs(RecordOperation operation, Long formId, Set<Long> rowIDs) throws Exception{
		if(rowIDs == null || rowIDs.isEmpty()) {
			return;
		}
		JSONObject formRecords = new JSONObject();
		formRecords.put(String.valueOf(formId), new JSONArray(rowIDs));
		JSONObject recordDetails = new JSONObject();
		recordDetails.put(String.valueOf(operation.getIntValue()), formRecords);
		insertRecordToQueue(recordDetails, USERDATA_CHANGE);
	}

	public static void createScheduleForDataSync() throws Exception{

		boolean createSchedule = Boolean.TRUE;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"));
		selectQuery.addJoin(Record_Sync_Schedule.getScheduleIdJoin(2));
		
		//an existing schedule in Scheduler_Task_Input that has been pending too long is deleted and replaced; a recent one is kept and no new schedule is created.
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// If the join returns no Scheduler_Task_Input rows, no pending schedule exists and
		// createSchedule stays true.
		if(dataObject.containsTable("Scheduler_Task_Input"))
		{
			// Only the first row's time is checked.
			Row scheduleRow = dataObject.getFirstRow("Scheduler_Task_Input");
			Timestamp timestamp = (Timestamp)scheduleRow.get("SCHEDULE_TIME");
			// With a check time of 600000 and a schedule time 900000 ms in the past, 900000 >
			// 600000, so the schedule is deleted and a new one is created.
			if(System.currentTimeMillis() - timestamp.getTime() >  RECORD_SYNC_LONG_RUNNING_TASK_CHECK_TIME)
			{
				LOGGER.log(Level.SEVERE,"LONG RUNNING SCHEDULE [DELETED] :::: SCHEDULE_ID :::: {0} :: SCHEDULED_AT :: {1}",new Object[] { scheduleRow.get("SCHEDULE_ID") , scheduleRow.get("SCHEDULE_TIME")});
				// A null criteria removes every Scheduler_Task_Input row in this data object, and
				// update persists that removal. The same data object is then reused to add the new
				// schedule row.
				dataObject.deleteRows("Scheduler_Task_Input", (Criteria) null);
				AppCreatorUtil.getPersistence().update(dataObject);
			}
			else
			{
				createSchedule = Boolean.FALSE;
			}
			
		}
		
		if(createSchedule)
		{
			
			// The account's delay is in seconds and is multiplied by 1000L to get milliseconds. A
			// delay of 30 runs the task 30000 ms from now.
			long executionTime = System.currentTimeMillis()+(MetaManagerBeanImpl.getInstance().getAccount().getAccountDataSync().getDelayForTask(AccountDataSyncMeta.SyncTask.COMMON_SYNC_TASK).intValue())*1000L;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			// The returned id is stored in Record_Sync_Schedule, so the next call finds this
			// schedule through the join and does not create a duplicate.
			Long scheduleId = zcSystemSchedule.create("UserDataSync", "com.zoho.creator.task.RecordSyncTask",executionTime);
			Row dataSyncScheduleRow = new Row("Record_Sync_Schedule");
			dataSyncScheduleRow.set("SCHEDULE_ID", scheduleId);
			dataObject.addRow(dataSyncScheduleRow);
			AppCreatorUtil.getPersistence().add(dataObject);
			
		}
	}

	/**
	 * Each getIntValue result becomes the top-level key of the queued JSON, so renumbering a
	 * constant changes the stored format that queued rows already use.
	 */
	public static enum RecordOperation
	{
		ADD_RECORD(1),UPDATE_RECORD(2),DELETE_RECORD(3),CREATE_TABLE(4),ALTER_TABLE(5), DROP_TABLE(6); 
		private final int value; 
		private RecordOperation(int value){ 
			this.value = value; 
		} 
		public int getIntValue(){ 
			return value; 
		} 
	}

}
