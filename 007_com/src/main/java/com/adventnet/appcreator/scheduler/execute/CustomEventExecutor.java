/*
 * Runs one scheduled custom event, keyed by the scheduler's schedule id. The event and
 * custom-event rows are loaded first. With no event row the schedule is deleted, and an inactive
 * or migrated event makes the method return without running. Otherwise one use is counted against
 * the schedules limit. The owner's display name, mail and time zone and the app bean are then
 * resolved, and the event script runs through ScheduleUtil.executeSchedule. Every path past the
 * limit check writes a success or failure entry to the app schedule log.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.deluge.execute.DelugeCacheUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomEventExecutor extends ZCScheduleTask
{

	/**
	 * Shared by all instances; most messages go out at SEVERE so they show regardless of the usual
	 * log level.
	 */
	private static Logger out = Logger.getLogger(CustomEventExecutor.class.getName());

	public CustomEventExecutor()
	{
		// No Need to put any code here.
	}

	@Override
	public void execute(ZCScheduler zcUserScheduler)
	{
		// Declared outside the try so the outer catch can pass them to scheduleLog; they are still
		// null if the failure happens before they are read from the event row.
		Long appID = null;
		Long scheduleID = null;
		Long eventId = null;
		try
		{
			scheduleID = zcUserScheduler.getScheduleId();
			out.log(Level.SEVERE, "CustomEvent Execution started for SCHEDULE_ID: {0}", String.valueOf(scheduleID));
			DataObject dataObject = CommonScheduleUtil.getCEScheduleExecutionObjects(null, scheduleID);
			Row eventRow = dataObject.getRow("ZC_Event");
			// With no ZC_Event row there is nothing to run, so the schedule is deleted and the
			// method returns without writing a schedule log entry.
			if (eventRow == null)
			{
				CommonScheduleUtil.deleteOldSchedule(scheduleID);
				return;
			}
			// ACTIVE_STATUS 0 means disabled. A null column fails the unboxing, and the outer
			// catch then logs the schedule as failed.
			if ( ((Integer)eventRow.get("ACTIVE_STATUS")) == 0)
			{
				out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - STATUS IS DISABLED, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID), (String) eventRow.get("EVENT_NAME")});
				return;
			}
			// A null IS_SCHEDULE_MIGRATED value fails the unboxing in the same way and ends up in
			// the outer catch.
			if ((Boolean)eventRow.get("IS_SCHEDULE_MIGRATED"))
			{
				out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - SCHEDULE IS MIGRATED TO C5, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID), (String) eventRow.get("EVENT_NAME")});
				return;
			}

			appID = (Long) eventRow.get("APPLICATION_ID");
			eventId = (Long) eventRow.get("EVENT_ID");
			String eventName = (String) eventRow.get("EVENT_NAME");
			String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
			// The app link name is set only when the lookup finds one, so any value already held
			// there is kept otherwise.
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			out.log(Level.SEVERE, "CustomEvent Execution in progress, EVENT_ID :: {0}, EVENT_LINK_NAME :: {1}", new Object[]{String.valueOf(eventId), eventName});

			// Counts this run against the monthly schedules limit. A false result sends control to
			// the else branch, which logs with the limit flag set and does not run the event.
			if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES))
			{
				try
				{
					Row customEventRow = dataObject.getRow("ZC_Custom_Event");
					Long workflowID = (Long)customEventRow.get("WORKFLOW_ID");
					Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
					// This branch only looks up and logs the Account_Info row; it does not assign
					// adminUserZuid. sasLoginId stays -1 and isClosedAccount becomes true when no
					// row exists.
					if(adminUserZuid == null)
					{
						try
						{
							SelectQuery  selectQuery = new SelectQueryImpl(new Table("Account_Info"));
							selectQuery.addSelectColumn(new Column(null, "*"));
							DataObject dob = AppCreatorUtil.getCachedPer().get(selectQuery);
							Row accountInfoRow = dob.getRow("Account_Info");
							Long sasLoginId = new Long("-1");
							boolean isClosedAccount = false;
							if(accountInfoRow != null)
							{
								sasLoginId = (Long) accountInfoRow.get("SAS_LOGIN_ID");
							}
							else
							{
								isClosedAccount = true;
							}
							out.log(Level.SEVERE, "GETOWNERZUID ACCOUNTINFO ISCLOSEDACCOUNT-"+isClosedAccount+" PRINT ACCOUNTDOBJ \n\n "+dob+" \n\n accountInfoRow "+accountInfoRow+" \n\n SASLOGINID "+sasLoginId);
						}
						catch (Exception de)
						{
							out.log(Level.SEVERE,"GETOWNERZUID ACCOUNTINFO EXCEPTION",de);
						}
					}
					String adminUserDisp = null;
					Long spaceId = AppCreatorUtil.getZohoSpaceId();
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
					// Org spaces resolve the admin name through a ZohoCreatorBean looked up by
					// space id; other accounts use the screen name for the owner zuid.
					if (zcuser.getIsOrg())
					{  
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
						adminUserDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(adminUserZuid));
					}
					else
					{
						adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
					}
					String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM (adminUserZuid.toString());
					String adminMailID = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, null, zcuser.getIsOrg()?spaceId:adminUserZuid, null);
					clientObject.setUserTimeZone(userTimeZone);
					clientObject.setInvokedBy("CUSTOM EVENT SCHEDULER");
					Resultant resultant = null;
					Long appZuid = zcuser.getIsOrg()?spaceId:adminUserZuid;
					ZCDelugeApp appBean = DelugeCacheUtil.getAppById(appID, appZuid);
					// The admin name and mail are passed for both user slots, and a fixed local IP
					// is given because no request is involved.
					HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(appZuid, appZuid, adminUserDisp, adminMailID, adminUserDisp, adminMailID, appBean.getAppLinkName(), "127.0.0.1");
					resultant = ScheduleUtil.executeSchedule(new HashMap<String,Object>(), systemProps, appBean, eventId, true, null);
					// A null resultant is logged as success; only an explicit failure records its
					// execution exception.
					if(resultant != null && resultant.isFailure() )
					{
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed",resultant.getExecException());
					}
					else
					{
						AppLogsUtil.scheduleLog(appID, eventId, false, "Success",null);
					}
				}
				catch (WorkEngineException we)
				{
					out.log(Level.SEVERE, "Exception", we);
					try
					{
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed",we);
					}
					catch (Exception e)
					{
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				catch (Exception exp)
				{
					out.log(Level.SEVERE, "Exception", exp);
					try
					{
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed",exp);
					}
					catch (Exception e)
					{
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				catch (Error err) {
					out.log(Level.SEVERE, "Error", err);
					try
					{
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed",err);
					}
					catch (Exception e)
					{
						out.log(Level.SEVERE, "Exception", e);
					}
				}
			}
			else
			{
				out.log(Level.SEVERE, "CustomEventExecutor - schedule monthly usage limit reached");
				// The true argument marks this failure as caused by the usage limit rather than by
				// execution.
				AppLogsUtil.scheduleLog(appID, eventId, true, "Failed",null); 
			}
		} catch (Exception exp) {
			out.log(Level.SEVERE, "Exception", exp);
			try
			{
				AppLogsUtil.scheduleLog(appID, eventId, false, "Failed",exp);
			}
			catch (Exception e)
			{
				out.log(Level.SEVERE, "Exception", e);
			}
		}
	}
}
