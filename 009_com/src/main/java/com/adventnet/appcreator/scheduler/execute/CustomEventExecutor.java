/*
 * Runs a scheduled custom event. Its rows are loaded by schedule id. A missing event deletes the
 * schedule, while an inactive or migrated event ends the run. The app link name is stored, and the
 * run is counted against the schedule usage limit. The admin user's identity is then resolved, and
 * the event runs through one of two paths chosen by BusinessUtil.isNewPopulation. Success or
 * failure, including a reached limit, is recorded through AppLogsUtil.scheduleLog.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCUserTask;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomEventExecutor extends ZCUserTask {
	private static Logger out = Logger.getLogger(CustomEventExecutor.class.getName());
	
	public void execute(ZCScheduler zcUserScheduler)
   	 {
   		 Long appID = null;
   		 Long scheduleID = null;
		 Long eventId = null;
   		 
		 try
   		 {      			 
   		 scheduleID = zcUserScheduler.getScheduleId();
   		 out.log(Level.SEVERE, "CustomEvent Execution started for SCHEDULE_ID: {0}",String.valueOf(scheduleID));
		 
		 // The rows are loaded for this schedule. A missing ZC_Event row means the event is gone,
		 // so the old schedule is deleted and the run ends.
		 DataObject dataObject = CommonScheduleUtil.getCEScheduleExecutionObjects(null, scheduleID);
		 Row eventRow = dataObject.getRow("ZC_Event");
		 
		 if(eventRow == null)
		 {			
			CommonScheduleUtil.deleteOldSchedule(scheduleID);   			 	
			return;		
		 } 
		
		 // Inactive and migrated events end the run without deleting the schedule or writing an
		 // app log.
		 if((Integer)eventRow.get("ACTIVE_STATUS") == 0)
		 {				
			out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - STATUS IS DISABLED, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID),(String)eventRow.get("EVENT_NAME")});			 				
			return;			 
		}
		
		if((Boolean)eventRow.get("IS_SCHEDULE_MIGRATED"))
		{
			out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - SCHEDULE IS MIGRATED TO C5, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID),(String)eventRow.get("EVENT_NAME")});			 				
			return;			 
   		}	
		
		appID = (Long)eventRow.get("APPLICATION_ID"); 
		eventId = (Long)eventRow.get("EVENT_ID");
		String eventName = (String)eventRow.get("EVENT_NAME");
		
		// The link name is set only when the app resolves to one. Otherwise CURRENT_APP_LINK_NAME
		// is left untouched.
		String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
		if (currentAppLinkName != null) {
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
		}
		
   		out.log(Level.SEVERE, "CustomEvent Execution in progress, EVENT_ID :: {0}, EVENT_LINK_NAME :: {1}",new Object[]{String.valueOf(eventId),eventName});
		// This counts the run against the schedule usage. A false result leads to the else branch,
		// which logs a failure with the limit flag true.
		if(UsageLimit.incrementCurrentUsage(Limit.SCHEDULES)){
			try
			{				
				Row customEventRow = dataObject.getRow("ZC_Custom_Event");				
				Long workflowID = (Long) customEventRow.get("WORKFLOW_ID");
				Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
				// When no owner zuid is found, this block only reads and logs Account_Info for
				// diagnosis. adminUserZuid stays null.
				if(adminUserZuid==null)
				{
					try
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
						selectQuery.addSelectColumn(new Column(null, "*"));
						DataObject dob = AppCreatorUtil.getCachedPer().get(selectQuery);
						Row accountInfoRow = dob.getRow("Account_Info");
						Long sasLoginId = new Long(-1);
						boolean isClosedAccount = false;
						if (accountInfoRow != null) 
						{
							sasLoginId = (Long) accountInfoRow.get("SAS_LOGIN_ID");
						}
						else 
						{
							isClosedAccount = true;
						}
						out.log(Level.SEVERE,"GETOWNERZUID ACCOUNTINFO ISCLOSEDACCOUNT-"+ isClosedAccount + " PRINT ACCOUNTDOBJ \n\n " + dob + " \n\n accountInfoRow " + accountInfoRow + " \n\n SASLOGINID " + sasLoginId);
					}
					catch(Exception de)
					{
						out.log(Level.SEVERE,"GETOWNERZUID ACCOUNTINFO EXCEPTION",de);
					}
				}
				String adminUserDisp = null;
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
				// For an organisation space, the admin display name comes from the space's bean
				// user record; otherwise it is the screen name. The same test picks spaceId or
				// adminUserZuid as the owner id for the client object and the app bean.
				if(zcuser.getIsOrg())
				{
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",spaceId.toString());
					adminUserDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(adminUserZuid));
				}
				else
				{
					adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
				}
				boolean isNewPopulation = BusinessUtil.isNewPopulation();
				String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid.toString());
				String adminMailID = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, null,zcuser.getIsOrg() ? spaceId : adminUserZuid);
				clientObject.setUserTimeZone(userTimeZone);
				clientObject.setInvokedBy("CUSTOM EVENT SCHEDULER");
				Resultant resultant = null;
				// There are two paths. The new population path runs the event through ScheduleUtil
				// and returns a Resultant. The other path starts the workflow by WORKFLOW_ID
				// through ExecuteWorkFlow and leaves resultant null.
				if(isNewPopulation) {
					Long appZuid  = zcuser.getIsOrg() ? spaceId : adminUserZuid;
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appZuid+"");
					Map<String,Object> appDetailsMap = zohoCreatorBean.getAppDetailsMap(appID);
					HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(appZuid,appZuid, adminUserDisp,
							adminMailID, adminUserDisp,
							adminMailID, (String) appDetailsMap.get("LINK_NAME"), "127.0.0.1");
					DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(appZuid+"", appDetailsMap);
					resultant = ScheduleUtil.executeSchedule(new HashMap<>(),systemProps ,appBean, eventId, true);
				}
				else {
					Hashtable workflowTempHash = new Hashtable();
					ExecuteWorkFlow exec = new ExecuteWorkFlow();
					AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp,adminMailID, adminUserDisp, adminMailID, "127.0.0.1");
					exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, true,true);
				}
				// Only the first path can report failure through resultant. The second path is
				// logged as success unless it throws.
				if(resultant != null && resultant.isFailure()) {
					AppLogsUtil.scheduleLog(appID,eventId, false, "Failed",resultant.getExecException());
					return;
				}
				
				AppLogsUtil.scheduleLog(appID,eventId, false, "Success", null);
			}
			catch (WorkEngineException we)
			{		
				// WorkEngineException, other exceptions and Errors are each logged and recorded as
				// a failed run. A failure while writing that app log entry is only logged.
				out.log(Level.SEVERE, "Exception", we);
				try {
					AppLogsUtil.scheduleLog(appID,eventId, false, "Failed",we);
				} catch (Exception e) {
					out.log(Level.SEVERE,"Exception",e);
				}	
			}
			catch (Exception exp){
				out.log(Level.SEVERE, "Exception", exp);
				try {
					AppLogsUtil.scheduleLog(appID,eventId, false, "Failed",exp);
				} catch (Exception e) {
					out.log(Level.SEVERE,"Exception",e);
				} 
			}
			catch ( Error err)
			{
				// Errors are caught too, so they also reach the app log rather than leaving the
				// task.
				out.log(Level.SEVERE,"Error",err);	
				try {
					AppLogsUtil.scheduleLog(appID,eventId, false, "Failed",err);
				} catch (Exception e) {
					out.log(Level.SEVERE,"Exception",e);
				}
			}
		}else{
			out.log(Level.SEVERE, "CustomEventExecutor - schedule monthly usage limit reached");
			AppLogsUtil.scheduleLog(appID, eventId, true, "Failed",null);
		}
   }
    catch (Exception exp) 
    {
     	// This catches failures outside the inner block. appID and eventId can still be null here
     	// if the event row had not been read yet.
     	out.log(Level.SEVERE, "Exception", exp);
		try {
			AppLogsUtil.scheduleLog(appID, eventId, false, "Failed",exp);
		} catch (Exception e) {
			out.log(Level.SEVERE,"Exception",e);
		}
    }
   		 
   }

   
}
