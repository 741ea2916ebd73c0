/*
 * Queues changed record ids in Zia_Record_Sync and makes sure each affected form has a pending
 * sync schedule. insertRecordToQueue reads JSON shaped as change type, then form id, then records.
 * It stores all the rows in one add and then hands every form id it saw to
 * createScheduleForDataSync. That method reuses a form's schedule if it is at most 30 minutes old;
 * otherwise it deletes the old one and creates a new schedule due one minute ahead. getMysqlQuery
 * renders a SelectQuery as SQL text.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.datachangetracker.DataChangeHolder;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaRecordSyncUtil {

	public static final String DISTINCT_COUNT_RECORD = "DISTINCT_COUNT_RECORD";
	public static final Integer ZIA_RECORD_FREQUENCY = Integer.valueOf(2);
	/**
	 * Messages are logged under DataChangeHolder's logger name, not this class's.
	 */
	private static final Logger LOGGER = Logger.getLogger(DataChangeHolder.class.getName());
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private ZiaRecordSyncUtil(){}
	
	/**
	 * Example input {"1":{"1001":[5,6]},"3":{"1002":{"7":x}}} makes three rows. Form 1001 appears
	 * twice in formIDS and form 1002 once. A non-numeric form key throws in Long.parseLong before
	 * anything is persisted.
	 */
	public  static void insertRecordToQueue(JSONObject formsRecords)throws Exception{
		DataObject dobj = new WritableDataObject();
        List<Long> formIDS = new ArrayList<Long>();
		for(Iterator<?> typeKeys=formsRecords.keys(); typeKeys.hasNext();){
			String typeKey = (String) typeKeys.next();			
			JSONObject formRecords = formsRecords.getJSONObject(typeKey);
			for (Iterator<?> formkeys = formRecords.keys();formkeys.hasNext();){
				String formid = (String) formkeys.next();
				// change type 3 holds its records as an object keyed by record id, the others as an array
				if(typeKey.equals(String.valueOf(3))) {
					JSONObject records = formRecords.getJSONObject(formid);
					for(Iterator<?> recordspk = records.keys();recordspk.hasNext();) {
						// For change type 3 the record id is the object's key, so it is stored as
						// a string and the mapped value is ignored.
						Object recordID = recordspk.next();
						Row row = new Row("Zia_Record_Sync");
	                    // Each row reads the clock separately, so TIME can differ slightly between
	                    // rows of the same call.
	                    row.set("TIME", System.currentTimeMillis());
	                    row.set("CHANGE_TYPE", typeKey);
	                    row.set("FORM_ID", formid);
	                    row.set("RECORD_ID", recordID);
	                    dobj.addRow(row);
	                    formIDS.add(Long.parseLong(formid));
					}
				}else
				{
					JSONArray records = formRecords.getJSONArray(formid);
					for(int i=0;i< records.length();i++) {
						Object recordID = records.get(i);
						Row row = new Row("Zia_Record_Sync");
	                    row.set("TIME", System.currentTimeMillis());
	                    row.set("CHANGE_TYPE", typeKey);
	                    row.set("FORM_ID", formid);
	                    row.set("RECORD_ID", recordID);
	                    dobj.addRow(row);
	                    formIDS.add(Long.parseLong(formid));
					}
				}
			}
		}
		// Rows are persisted before any scheduling. If this add throws, no schedule is created.
		AppCreatorUtil.getPersistence().add(dobj);
        createScheduleForDataSync(formIDS);
    }
	public static void createScheduleForDataSync(List<Long> formIDS) throws Exception{
		
		// Duplicate form ids are checked again. The repeat finds the schedule just added, which is
		// 0 minutes old, so it creates nothing new.
		for(int i=0;i< formIDS.size();i++) {
			Long formID = formIDS.get(i);
			Boolean createSchedule = Boolean.TRUE;
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));//No i18n
			selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));//No i18n 
			selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_TIME"));//No i18n 
			// The inner join keeps only task inputs that have a Zia_Record_Sync_Schedule row for
			// this form.
			selectQuery.addJoin(new Join("Scheduler_Task_Input","Zia_Record_Sync_Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));//No i18n
			Criteria crit = new Criteria(new Column("Zia_Record_Sync_Schedule", "FORM_ID"), formID, QueryConstants.EQUAL);//No i18n
			selectQuery.setCriteria(crit);
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			// The table is absent when the form has no linked schedule, so createSchedule stays
			// true.
			if(dobj.containsTable("Scheduler_Task_Input")) {//No i18n
				// When several schedules are linked to the form, only the first row's time is
				// checked.
				Row row = dobj.getFirstRow("Scheduler_Task_Input");//No i18n
				Timestamp timestamp = (Timestamp)row.get("SCHEDULE_TIME");//No i18n 
			     Date now1 = new Date(timestamp.getTime());
			     Date now2 = new Date();
				long diffInMillies = now2.getTime() - now1.getTime();
				// convert truncates toward zero, so 30 minutes 59 seconds becomes 30. That is not
				// above 30, so the schedule is kept.
				long duration = TimeUnit.MINUTES.convert(diffInMillies,TimeUnit.MILLISECONDS);
				// a schedule older than 30 minutes is treated as stale and replaced
				if(duration > 30) {
					// The fetched task-input rows are removed and the removal is persisted by the
					// update that follows.
					dobj.deleteRows("Scheduler_Task_Input", (Criteria)null);//No i18n
					AppCreatorUtil.getPersistence().update(dobj);
				}else
				{
					createSchedule = Boolean.FALSE;
				}
			}
			if(createSchedule) {
				// The new schedule runs one minute after creation.
				long executionTime = System.currentTimeMillis() + (60*1000);
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	            zcSystemSchedule.setTxnTimeOut(-1);
	            Long scheduleId = zcSystemSchedule.create("ZiaModelDataSync", "com.zoho.creator.task.ZiaModelRecordSyncTask", executionTime);//No i18n
	            // This mapping row links the new schedule to the form, which lets later calls find
	            // it through the join above.
	            Row row1 = new Row("Zia_Record_Sync_Schedule");//No i18n
	            row1.set("SCHEDULE_ID", scheduleId);//No i18n
	            row1.set("FORM_ID", formID);//No i18n
	            dobj.addRow(row1);
	            AppCreatorUtil.getPersistence().add(dobj);
			} 
		}
	}
	public static boolean formHasZiaField(Long formId) throws DataAccessException,MissingMetaObjectException{
		return Boolean.FALSE;
	}
	/**
	 * Generation errors are logged and the method returns an empty string. A failure while closing
	 * the connection is logged, not thrown.
	 */
	public static String getMysqlQuery(SelectQuery selQuery)
	{
		Connection conn = null;
		String mysqlQuery = "";
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			conn = relapi.getConnection();
			RelationalAPI relApi = RelationalAPI.getInstance();
			mysqlQuery = relApi.getSelectSQL(selQuery);
		}
		catch (SQLException | QueryConstructionException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}finally {
			if(conn != null) {
				try {
					conn.close();
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while closing Connection",e);  //No I18N
				}
			}
		}
		return mysqlQuery;
	}
}
