/*
 * Triggers a calendar sync in a user's bookings application. It reads the sharing user, the
 * notification id and the calendar type from the task input rows, builds a sync parameter map, and
 * calls the bookings service function with it. Errors are logged and not rethrown. The schedule's
 * input rows are deleted afterwards in every case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BookingsCalendarSync extends ZCSystemTask
{
	private static Logger logger = Logger.getLogger(BookingsCalendarSync.class.getName());
	@Override	
	public void execute(SystemScheduler zcSystemSchedule) throws Exception 
	{
		try
		{
			HashMap<String, Object> syncData = new HashMap<String, Object>();
			String sharedBy = null;
			String notificationId = null;
			String calendarType = null;

			// Each input row is a KEY/VALUE pair. Unknown keys are ignored, and if a key repeats,
			// its last value wins.
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()){
				Map<String,String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if(varName.equals("SHAREDBY")){
					sharedBy = varValue;
				}
				else if(varName.equals("NOTIFICATIONID")){
					notificationId = varValue;
				}
				else if(varName.equals("CALENDARTYPE")){
					calendarType = varValue;
				}
			}
			
			// Bookings Calendar Sync params
			syncData.put("force_add", true);
			syncData.put("is_from_server_schedule", true);
			syncData.put("calendar_type", calendarType);
			syncData.put("last_updated_time", "");

			// A missing calendar type causes a NullPointerException here, which the catch below
			// logs. For google and outlook the notification id is sent as the webhook id, and for
			// zoho as the calendar ids. Any other type sends neither.
			if(calendarType.equals("google") || calendarType.equals("outlook")){
				syncData.put("webhook_id", notificationId);
			}
			else if(calendarType.equals("zoho"))
			{
				syncData.put("calendar_ids", notificationId);
			}

			// The bean is looked up under the sharing user's value, and that user's bookings
			// application is then taken from it.
			ZohoCreatorBean clientZCbean	= (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
			ZCApplication clientApp 		= clientZCbean.getApplication("bookings");
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientApp.getApplicationLinkName());
			// sharedBy must be numeric, because Long.valueOf throws on anything else and that
			// exception ends in the catch below.
			ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", Long.valueOf(sharedBy), clientApp, "SCHEDULE_SYNC", syncData);
		}
		catch(Exception ex)
		{
			// The exception is swallowed here, so execute returns normally after a failed sync.
			logger.log(Level.SEVERE, "[ZCP] BOOKINGS CALENDAR SYNC - ERROR :: "+ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				// A deletion error is caught and logged on its own, so it cannot escape the
				// finally block.
				deleteSchedulerTaskInput(zcSystemSchedule.getScheduleId());
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE, "[ZCP] BOOKINGS CALENDAR SYNC - ERROR :: Problem while deleting the schedule entry :: "+ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Deletes every row of Scheduler_Task_Input whose SCHEDULE_ID matches this schedule, then logs
	 * the schedule id at INFO level.
	 */
	private void deleteSchedulerTaskInput( Long scheduleID ) throws DataAccessException
	{
		Criteria cri = ZCCriteria.get( new Column( "Scheduler_Task_Input", "SCHEDULE_ID" ), scheduleID, 0 );
		AppCreatorUtil.getNoTransactionPersistence().delete(cri);
		logger.log( Level.INFO, "schedule entry deleted for scheduleId - {0}", scheduleID );
	}
}
