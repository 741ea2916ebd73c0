/*
 * Runs the custom event tied to a schedule id when that schedule fires. It loads the event's rows,
 * and removes the schedule if the event row is gone. It stops without running if the event is
 * inactive or flagged as migrated. Otherwise it counts one use against the schedules limit and
 * acts as the account owner. Depending on the population flag, it runs the event by id through
 * ScheduleUtil or runs its workflow id through ExecuteWorkFlow. The outcome goes to the app
 * schedule log as Success or Failed, and failures from every stage are caught, so nothing
 * propagates back to the scheduler.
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

/**
 * CustomEventExecutor class executes the custom event
 * configured for the given schedule id
 */
public class CustomEventExecutor extends ZCScheduleTask {
    private static Logger out = Logger.getLogger(CustomEventExecutor.class.getName());

    /**
     * This method executes CustomEvent triggers based on the schedule id
     *
     * @param zcUserSchedular the scheduler holding the schedule id
     */
    @Override
    public void execute(ZCScheduler zcUserSchedular) {
        // These are declared before the try so the outer catch can pass them to scheduleLog; they
        // stay null if loading fails before the event row is read.
        Long appID = null;
        Long scheduleID = null;
        Long eventId = null;

        try{
            scheduleID = (zcUserSchedular.getScheduleId());

            out.log(Level.SEVERE, "CustomEvent Execution started for SCHEDULE_ID: {0}", String.valueOf(scheduleID));
            // One DataObject carries both the ZC_Event row read here and the ZC_Custom_Event row
            // read later for the workflow id.
            DataObject dataObject = CommonScheduleUtil.getCEScheduleExecutionObjects(null, scheduleID);
            Row eventRow = dataObject.getRow("ZC_Event");
            // A missing event row means there is nothing to run, so the schedule itself is deleted
            // and no schedule log entry is written.
            if(eventRow == null) {
                CommonScheduleUtil.deleteOldSchedule(scheduleID);
                return;
            }
            //If disabled quit the schedule
            else if((int)eventRow.get("ACTIVE_STATUS") == 0) {
                out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - STATUS IS DISABLED, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID), (String) eventRow.get("EVENT_NAME")});
                return;
            }
            else if((Boolean) eventRow.get("IS_SCHEDULE_MIGRATED")) {
                out.log(Level.SEVERE, "[C4_CUSTOM_EVENT] - SCHEDULE IS MIGRATED TO C5, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID), (String) eventRow.get("EVENT_NAME")});
                return;
            }

            appID = (Long) eventRow.get("APPLICATION_ID");
            eventId = (Long) eventRow.get("EVENT_ID");
            String eventName = (String) eventRow.get("EVENT_NAME");
            String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
            // The link name is stored only when it resolves; a null result leaves
            // CURRENT_APP_LINK_NAME untouched here.
            if(currentAppLinkName != null) {
               FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
            }
            out.log(Level.SEVERE, "CustomEvent Execution in progress, EVENT_ID :: {0}, EVENT_LINK_NAME :: {1}", new Object[]{String.valueOf(eventId),eventName});
            // This is called once per firing, before anything executes. Only a true result lets
            // the event run; false goes to the usage-limit branch.
            if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES)) {
                try {
                    Row customEventRow = dataObject.getRow("ZC_Custom_Event");
                    // WORKFLOW_ID is used only by the ExecuteWorkFlow path below.
                    Long workflowID = (Long) customEventRow.get("WORKFLOW_ID");
                    Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
                    // When the owner zuid is null, Account_Info is read purely to log diagnostics:
                    // whether an account row exists and its SAS_LOGIN_ID, which defaults to -1
                    // without a row. adminUserZuid is left as it was.
                    if(adminUserZuid == null){
                        try {
                            SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
                            selectQuery.addSelectColumn(new Column(null, "*"));
                            DataObject dob = AppCreatorUtil.getCachedPer().get(selectQuery);
                            Row accountInfoRow = dob.getRow("Account_Info");
                            boolean isClosedAccount = false;
                            Long sasLoginId = new Long(-1);
                            if(accountInfoRow != null){
                                sasLoginId = (Long)accountInfoRow.get("SAS_LOGIN_ID");
                            }else{
                                isClosedAccount = true;
                            }
                            out.log(Level.SEVERE, "GETOWNERZUID ACCOUNTINFO ISCLOSEDACCOUNT-"+isClosedAccount+" PRINT ACCOUNTDOBJ \n\n "+dob+" \n\n accountInfoRow "+accountInfoRow+ " \n\n SASLOGINID "+sasLoginId);
                        } catch (Exception de) {
                            out.log(Level.SEVERE, "GETOWNERZUID ACCOUNTINFO EXCEPTION", de);
                        }
                    }
                    String adminUserDisp = null;
                    Long spaceId=AppCreatorUtil.getZohoSpaceId();
                    ZCUsers zcuser=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
                    // For organization spaces, the display name comes from the space's bean via
                    // the owner's user id; otherwise it is the screen name looked up from the
                    // zuid.
                    if(zcuser.getIsOrg()){//for org accounts
                        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
                        adminUserDisp=zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(adminUserZuid));
                    }
                    else{
                        adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
                    }

                    boolean isNewPopulation = BusinessUtil.isNewPopulation();
                    String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid.toString());
                    String adminMailID = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
                    // The client identity is the space id for organization accounts and the owner
                    // zuid otherwise; the same choice gives appZuid below.
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, null, (zcuser.getIsOrg() ? spaceId : adminUserZuid), null);
                    clientObject.setUserTimeZone(userTimeZone);
                    clientObject.setInvokedBy("CUSTOM EVENT SCHEDULER");
                    Resultant resultant=null;
                    // The new-population path returns a Resultant, so script failures can come
                    // back without an exception. The legacy path leaves resultant null, so there
                    // only thrown exceptions lead to a Failed entry.
                    if(isNewPopulation){
                        Long appZuid = zcuser.getIsOrg() ? spaceId : adminUserZuid;
                        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", appZuid + "");
                        Map<String, Object> appDetailsMap = zohoCreatorBean.getAppDetailsMap(appID);
                        // The owner's display name and mail are passed as both admin and login
                        // user, with the loopback address as client IP; the legacy path sets the
                        // same values into workflowTempHash.
                        HashMap<String, Object> systemProps =  ExecutionUtil.getSystemProps(appZuid, appZuid, adminUserDisp, adminMailID, adminUserDisp,adminMailID, (String)appDetailsMap.get("LINK_NAME"), "127.0.0.1");
                        DelugeAppBean appBean = BeanCreationUtil.getAppBean(appZuid + "", appDetailsMap);
                        resultant = ScheduleUtil.executeSchedule(new HashMap<>(),systemProps,appBean,eventId,true,null);
                    }
                    else {
                        Hashtable workflowTempHash = new Hashtable();
                        ExecuteWorkFlow exec = new ExecuteWorkFlow();
                        AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, adminUserDisp, adminMailID, "127.0.0.1");
                        exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, true,true, new ConnectionInterfaceImpl(clientObject.getAppId()));
                    }
                    // A failed Resultant is logged with its own exception and returns early, so
                    // the Success entry below is never also written.
                    if(resultant!=null && resultant.isFailure()){
                        AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", resultant.getExecException());
                        return;
                    }
                    AppLogsUtil.scheduleLog(appID, eventId, false, "Success", null);
                } catch(WorkEngineException we){
                    out.log(Level.SEVERE, "Exception", we);
                    try{
                        AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", we);
                    } catch(Exception e){
                        out.log(Level.SEVERE, "Exception", e);
                    }
                } catch(Exception exp){
                    out.log(Level.SEVERE, "Exception", exp);
                    try{
                        AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", exp);
                    } catch(Exception e){
                        out.log(Level.SEVERE, "Exception", e);
                    }
                } catch(Error err){
                    out.log(Level.SEVERE, "Error", err);
                    try{
                        AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", err);
                    } catch(Exception e){
                        out.log(Level.SEVERE, "Exception", e);
                    }
                }
            } else {
                // The true flag marks this Failed entry as a usage-limit refusal rather than an
                // execution error.
                out.log(Level.SEVERE, "CustomEventExecutor - schedule monthly usage limit reached");
                AppLogsUtil.scheduleLog(appID, eventId, true, "Failed", null);
            }
        } catch(Exception exp){
            // This catches failures before or around the limit check, such as loading the event
            // rows; appID and eventId may still be null here.
            out.log(Level.SEVERE, "Exception", exp);
            try{
                AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", exp);
            } catch(Exception e){
                out.log(Level.SEVERE, "Exception", e);
            }
        }
    }
}
