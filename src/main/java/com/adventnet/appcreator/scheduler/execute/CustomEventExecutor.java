/*
 * Runs one firing of a custom event schedule. It loads the event rows for the schedule id and
 * removes or skips the schedule when the event is gone, inactive or migrated. Otherwise it runs
 * the event's Deluge script as the account owner. The owner's name, email and time zone come from
 * the owner zuid, and the client id is either the space id for organisation accounts or the owner
 * zuid. BusinessUtil.isNewPopulation picks ScheduleUtil or ExecuteWorkFlow to run the script, and
 * the outcome goes to AppLogsUtil.scheduleLog keyed by application and event id.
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
import com.zoho.creator.connections.ConnectionInterfaceImpl;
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
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomEventExecutor extends ZCScheduleTask {

	private static Logger out = Logger.getLogger(CustomEventExecutor.class.getName());

	public void execute(ZCScheduler zcUserScheduler) {
		Long appID = null;
		Long scheduleID = null;
		Long eventId = null;
		try {
			scheduleID = zcUserScheduler.getScheduleId();
			out.log(Level.SEVERE, "CustomEvent Execution started for SCHEDULE_ID: {0}", String.valueOf(scheduleID));
			DataObject dataObject = CommonScheduleUtil.getCEScheduleExecutionObjects(null, scheduleID);
			Row eventRow = dataObject.getRow("ZC_Event");
			// A missing event row deletes the schedule itself instead of just skipping this
			// firing.
			if (eventRow == null) {
				CommonScheduleUtil.deleteOldSchedule(scheduleID);
				return;
			}
			// An inactive event returns without counting usage or writing an app log entry, and
			// the schedule stays in place.
			if(((Integer)eventRow.get("ACTIVE_STATUS")).intValue() == 0){
				out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - STATUS IS DISABLED, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[] {String.valueOf(scheduleID), (String)eventRow.get("EVENT_NAME")});
				return;
			}
			boolean isMigrated = (Boolean) eventRow.get("IS_SCHEDULE_MIGRATED");
			// A migrated event is likewise left alone, with nothing executed or written to the app
			// log.
			if(isMigrated){
				out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - SCHEDULE IS MIGRATED TO C5, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[] {String.valueOf(scheduleID), (String)eventRow.get("EVENT_NAME")});
				return;
			}
			appID = (Long) eventRow.get("APPLICATION_ID");
			eventId = (Long) eventRow.get("EVENT_ID");
			String eventName = (String)eventRow.get("EVENT_NAME");
			String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			out.log(Level.SEVERE, "CustomEvent Execution in progress, EVENT_ID :: {0}, EVENT_LINK_NAME :: {1}", new Object[] {String.valueOf(eventId), eventName});
			// Only the usage increment gates the run; there is no platform server bypass as in
			// CustomScheduleExecutor.
			if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES)) {
				try {
					Long workflowID = null;
					Row customEventRow = dataObject.getRow("ZC_Custom_Event");
					// The workflow id from ZC_Custom_Event is used only by the ExecuteWorkFlow
					// path below.
					workflowID = (Long) customEventRow.get("WORKFLOW_ID");
					Long ownerZuid = AppCreatorUtil.getOwnerZuid();
					// With no owner zuid, the Account_Info query only logs diagnostics: a closed
					// account when no row is found, otherwise the SAS login id. ownerZuid stays
					// null and execution continues.
					if(ownerZuid == null){
						try {
							SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
							selectQuery.addSelectColumn(new Column(null,"*"));
							DataObject DOB = AppCreatorUtil.getCachedPer().get(selectQuery);
							Row rowAccountInfo = DOB.getRow("Account_Info");
							boolean isClosedAccount = false;
							Long sasLoginID = new Long(-1);
							if(rowAccountInfo != null){
								sasLoginID = (Long) rowAccountInfo.get("SAS_LOGIN_ID");
							}
							else{
								isClosedAccount = true;
							}
							out.log(Level.SEVERE, "GETOWNERZUID ACCOUNTINFO ISCLOSEDACCOUNT-"+isClosedAccount+" PRINT ACCOUNTDOBJ \n\n "+DOB+" \n\n accountInfoRow "+rowAccountInfo+" \n\n SASLOGINID "+sasLoginID);
						}
						catch (Exception de) {
							out.log(Level.SEVERE, "GETOWNERZUID ACCOUNTINFO EXCEPTION",de);
						}
					}
					String ownerName = null; 
					Long spaceId = AppCreatorUtil.getZohoSpaceId();
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
					// Organisation accounts get the user name through the space's ZohoCreatorBean,
					// while other accounts use the screen name for the zuid.
					if(zcuser.getIsOrg()){
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",spaceId.toString());
						ownerName = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(ownerZuid));
					}
					else{
						ownerName = AppCreatorUtil.getScreenNameFromZuid(ownerZuid);
					}
					boolean newDelugePopulation = BusinessUtil.isNewPopulation();
					String ownerTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(ownerZuid.toString());
					String ownerEmail = AppCreatorUtil.getEmailFromZuid(ownerZuid);
					// The same space-id-or-owner-zuid choice is repeated as userZienId for the new
					// population path.
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, null, zcuser.getIsOrg() ? spaceId : ownerZuid,null);
					clientObject.setUserTimeZone(ownerTimeZone);
					clientObject.setInvokedBy("CUSTOM EVENT SCHEDULER");
					Resultant  resultant = null;
					if(newDelugePopulation)
					{
						Long userZienId = zcuser.getIsOrg() ? spaceId : ownerZuid;
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",""+userZienId);
						Map appDetailsMap = zohoCreatorBean.getAppDetailsMap(appID);
						HashMap systemProperties = ExecutionUtil.getSystemProps(userZienId,userZienId,ownerName,ownerEmail,ownerName,ownerEmail, (String) appDetailsMap.get("LINK_NAME"),"127.0.0.1");
						DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(userZienId+"",appDetailsMap);
						resultant = ScheduleUtil.executeSchedule(new HashMap(), systemProperties, appBean, eventId, true);
					}
					else
					{
						// This path never sets resultant, so it is logged as Success unless start
						// throws.
						Hashtable DelugeScriptParams = new Hashtable();
					ExecuteWorkFlow exec = new ExecuteWorkFlow();
					//Set the admin and login info inside DelugeScriptParams
					AppScriptUtil.setAdminAndLoginDetails(DelugeScriptParams, ownerName, ownerEmail, ownerName, ownerEmail, "127.0.0.1");
					exec.start("appcreatorgen", workflowID, DelugeScriptParams, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
					}
					// A failed Resultant is logged as Failed with its execution exception and
					// returns early, which skips the Success entry.
					if(resultant != null && resultant.isFailure())
					{
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", resultant.getExecException());
						return;
					}
					AppLogsUtil.scheduleLog(appID, eventId, false, "Success", null);
				} 
				catch (WorkEngineException we) {
					out.log(Level.SEVERE, "Exception", we);
					// A failure of the app log call is itself caught, so nothing leaves execute
					// from these handlers.
					try {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", we);				
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				catch (Exception exp)	{
					out.log(Level.SEVERE, "Exception", exp);
					try {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", exp);				
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				catch(Error err)	{
					// Catching Error records even JVM errors from the script run as Failed instead
					// of letting them propagate.
					out.log(Level.SEVERE, "Error", err);
					try {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", err);				
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				}
			} else {
				out.log(Level.SEVERE, "CustomEventExecutor - schedule monthly usage limit reached");
				// The true flag is passed only for quota rejections.
				AppLogsUtil.scheduleLog(appID, eventId, true, "Failed", null);
			}	
		}
		catch (Exception exp) 
		{
			// This outer handler covers failures outside the inner try. If it fires before the
			// event row is read, appID and eventId are still null in the log call.
			out.log(Level.SEVERE, "Exception", exp);
			try {
				AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", exp);				
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception", e);
			}
		}
	}
}
