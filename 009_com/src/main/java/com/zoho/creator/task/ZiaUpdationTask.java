/*
 * Runs a Zia update over one form's records in batches, driven by a FormComponentId and a
 * startrange offset from the schedule's task input. executeTask hands them to
 * AppScriptUtil.updateZia_Internal, whose boolean result decides what the finally block does.
 * Either it marks the pending ZiaUpdationTask schedule row as executed and queues report sync
 * jobs, or it schedules the next batch with the offset advanced by 500. Under ADLM publish, that
 * next batch goes through FormBuilderUtil. In all cases the outcome status is set on the schedule
 * and FORM post-processing runs last.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaUpdationTask extends ADLMScheduleTask
{
    private static Logger LOGGER = Logger.getLogger(ZiaUpdationTask.class.getName());


    @Override
    public void executeTask(SystemScheduler systemScheduleObj) {
        // Stays null when the input lacks FormComponentId; then no update runs, needReschedule
        // stays false and the completion path is taken.
        Long ziaFormComponentID = null;
        Integer startRange = 0;
        boolean needReschedule = false;
        // Starts at 2, becomes 3 only when the try block finishes and 4 on an exception; the final
        // value goes to setAppScheduleStatus.
        int scheduleStatus = 2;
        try
        {
            Iterator<Map<String, String>> taskInputIt = systemScheduleObj.getTaskInput();
            while(taskInputIt.hasNext()){
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if(varName.equals("FormComponentId")){
                    ziaFormComponentID = new Long(varValue);
                }else if(varName.equals("startrange"))
                {
                    // Keeps 0 when no startrange row is present, so a first batch starts at offset
                    // 0.
                    startRange = new Integer(varValue);
                }
            }

            String adminUserZuid = AppCreatorUtil.getOwnerZuid().toString();
            LOGGER.log(Level.SEVERE,"ziaUpdationTask thread started for the user :{0} : ziaFormComponentID :{1}",new Object[]{adminUserZuid,ziaFormComponentID});

            if(ziaFormComponentID != null) {
                needReschedule = AppScriptUtil.updateZia_Internal(ziaFormComponentID, startRange);
            }
            // Also reached when ziaFormComponentID is null, so a skipped update still counts as
            // finished.
            scheduleStatus = 3;
        }
        catch (Exception e)
        {
            scheduleStatus = 4;
            LOGGER.log(Level.SEVERE, "Exception while updating zia values", e);
        }
        finally
        {
            try{
                // Three branches: finished without ADLM publish, more records without ADLM
                // publish, and more records under ADLM publish. When ADLM publish is set and no
                // reschedule is needed, nothing is done here.
                if(!needReschedule && !AppScriptUtil.isADLMPublish.get()) {
                    //Need to Set that the Schedule is Executed after all the Record is checked for Zia
                    SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                    query.addSelectColumn(new Column(null, "*"));
                    Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ZiaUpdationTask", 0);
                    cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 4, 0));
                    query.setCriteria(cr);
                    DataObject ziaUpdationSched = (WritableDataObject) AppCreatorUtil.getPersistence().get(query);
                    if (ziaUpdationSched.containsTable("Scheduler_Task_Input")) {
                        Row nextTaskInputRow = ziaUpdationSched.getFirstRow("Scheduler_Task_Input");
                        Long jobID = (Long) nextTaskInputRow.get("SCHEDULE_ID");

                        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                        // Marks that schedule as executed at the current time, written through
                        // update(jobID).
                        zcSystemSchedule.setStatus(true);
                        zcSystemSchedule.setExecutionTime(System.currentTimeMillis());
                        zcSystemSchedule.update(jobID);
                    }
                    // Report sync runs on the completion path even when no matching schedule row
                    // was found.
                    syncZohoReports(ziaFormComponentID);
                } else if(!AppScriptUtil.isADLMPublish.get()){
                    //If not all the record is checked then Need to insert new Records
                    startRange = startRange + 500;
                    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                    zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", String.valueOf(ziaFormComponentID));
                    zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(startRange));
                    // Creates a new ZiaUpdationTask due now; the two inputs added just before are
                    // attached to it, so they must be added before create.
                    zcSystemSchedule.create("ZiaUpdationTask", "com.zoho.creator.task.ZiaUpdationTask" , System.currentTimeMillis());
                } else if(AppScriptUtil.isADLMPublish.get() && needReschedule){
                    startRange = startRange + 500;
                    // Under ADLM publish the next batch is added to the current schedule's batches
                    // instead of creating a new system schedule.
                    FormBuilderUtil.addNewScheduleBatchForSchedule(systemScheduleObj.getScheduleId(), getAppIds(), ziaFormComponentID, String.valueOf(startRange), FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE, null);
                }
            }
            catch(Exception e)
            {
                LOGGER.log(Level.SEVERE, "Exception while rescheduling schedule_task_input", e);
            }
            finally
            {
                // Status and post-processing run even when rescheduling above failed, since that
                // failure is caught separately.
                try {
                    systemScheduleObj.setAppScheduleStatus(scheduleStatus);
                    systemScheduleObj.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Exception while deleting schedule_task_input", e);
                }
            }
        }
    }

    /**
     * First checks whether any view component of the form has a ZRTable_Select_Columns row. Only
     * then, for each app view that reaches the form through Sub_View and SubView_Components, it
     * queues an immediate ReportsIntegAsyncTask. Each task carries action FULLSYNC, the view id
     * and USECACHE false. Exceptions propagate to the caller's catch in executeTask.
     */
    private void syncZohoReports(Long formCompID) throws Exception {
        SelectQuery subquery = new SelectQueryImpl(new Table("SubView_Components"));
        subquery.addSelectColumn(new Column(null, "*"));
        subquery.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
        Criteria cri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),formCompID,0);
        subquery.setCriteria(cri);
        DataObject DO=AppCreatorUtil.getPersistence().get(subquery);
        if(DO.getRow("ZRTable_Select_Columns") != null){
            final String ASYNCTASKCLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
            final String ASYNCSCHEDULENAME = "ReportsIntegAsyncSchedule";
            final String ASYNCTASKNAME = "ReportsIntegAsyncTask";

            Criteria refViewsCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),formCompID,0);
            SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            refViewsQuery.addSelectColumn(new Column(null, "*"));
            refViewsQuery.addJoin(new Join("AppCreator_Views","Sub_View",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
            refViewsQuery.addJoin(new Join("Sub_View","SubView_Components",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},2));
            refViewsQuery.setCriteria(refViewsCri);
            // This lookup goes through getCachedPer, unlike the first query, which uses
            // getPersistence.
            DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
            Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
            while(appViewItr.hasNext()){
                Row appViewRow = appViewItr.next();
                // Each view row is paired with one related Sub_View row and, through it, one
                // SubView_Components row.
                Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
                Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);

                Long viewID = (Long) appViewRow.get("VIEW_ID");
                Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
                // Collects the KEY/type/value inputs that scheduleNow attaches to the new task.
                List defTaskInputList = new ArrayList();
                ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", "FULLSYNC");
                ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCVIEWID", "STRING", viewID);
                ScheduleUtil.getDefTaskInputList(defTaskInputList, "USECACHE", "BOOLEAN", false);

                ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask");
            }
        }
    }

    /**
     * Reports FORM, the same module passed to scheduleTaskPostProcess in executeTask.
     */
    @Override
    public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception
    {
        return NewPackageModelConstants.PostProcessModules.FORM;
    }
}
