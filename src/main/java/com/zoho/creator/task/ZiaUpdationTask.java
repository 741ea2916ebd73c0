/*
 * Updates one batch of records for a form component, starting at an offset read from the schedule
 * input, then decides how the work continues. The update call's result, together with the
 * call-limit check, becomes needReschedule. Outside a publish (isADLMPublish false), a run that
 * needs no reschedule re-enables a matching scheduler entry and queues full syncs for the views
 * built on the form. A run that does need a reschedule creates a new task 500 records further on.
 * During a publish, the reschedule is added as a batch to the current schedule instead. The status
 * code and post-processing are always recorded last.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormAIUtil;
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

public class ZiaUpdationTask extends ADLMScheduleTask {//No I18N
  
  private static Logger out = Logger.getLogger(ZiaUpdationTask.class.getName());
  @Override
  public void executeTask(SystemScheduler systemScheduleObj) {
    Long ziaFormComponentID = null;  
    // Defaults to 0 when the input carries no startrange entry, so the first run begins at the
    // first record.
    Integer startRange = 0;
    boolean needReschedule = false;
    // Set to 3 on success and 4 on any Exception; 2 remains only if a non-Exception throwable
    // escapes the try.
    int scheduleStatus = 2;
    try {
      Iterator<Map<String, String>> taskInputIt = systemScheduleObj.getTaskInput();
      while (taskInputIt.hasNext()) {
        Map<String, String> inputRow = taskInputIt.next();
        String varName = inputRow.get("KEY");
        String varValue = inputRow.get("VALUE");
        // A row with a null KEY throws here and is caught, giving status 4; keys other than the
        // two handled are ignored.
        if (varName.equals("FormComponentId")) {
          ziaFormComponentID = new Long(varValue);
        }
        else if (varName.equals("startrange"))
        {
          startRange = new Integer(varValue);
        }
      }
      String adminUserZuid = AppCreatorUtil.getOwnerZuid().toString();
      out.log(Level.SEVERE, "ziaUpdationTask thread started for the user :{0} : ziaFormComponentID :{1}", new Object[]{adminUserZuid, ziaFormComponentID});
      // With no component ID, needReschedule stays false, so the finally block treats the run as
      // finished while the status is still 3.
      if (ziaFormComponentID != null) {
        // The limit check is evaluated only when the update returned true; hitting the limit stops
        // the batch chain even if the update asked for more.
        needReschedule = AppScriptUtil.updateZia_Internal(ziaFormComponentID, startRange) && !FormAIUtil.isZiaCallLimitReached();
      }
      scheduleStatus = 3;
    } catch (Exception e) {
      scheduleStatus = 4;
      out.log(Level.SEVERE, "Exception while updating zia values", e);
    }
    finally {
      try
      {
        // Three outcomes: finished outside a publish, unfinished outside a publish, unfinished
        // during a publish; a finished run during a publish does nothing here.
        if ((!needReschedule && !AppScriptUtil.isADLMPublish.get()))
        {
          String taskname = "ZiaUpdationTask";
          SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
          query.addSelectColumn(new Column(null, "*"));
          Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), taskname, 0);
          // Selects the scheduler rows for this task name whose ADMIN_STATUS is 4.
          cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), Integer.valueOf(4), 0));
          query.setCriteria(cr);
          DataObject ziaUpdationSched = (WritableDataObject) AppCreatorUtil.getPersistence().get(query);
          if (ziaUpdationSched.containsTable("Scheduler_Task_Input")) {
            // Only the first matching row is reactivated, with its execution time set to now.
            Row nextTaskInputRow = ziaUpdationSched.getFirstRow("Scheduler_Task_Input");
            Long jobID = (Long) nextTaskInputRow.get("SCHEDULE_ID");
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setStatus(true);
            zcSystemSchedule.setExecutionTime(System.currentTimeMillis());
            zcSystemSchedule.update(jobID);
          }
          // Runs even when no matching scheduler row was found.
          syncZohoReports(ziaFormComponentID);
        }
        else if (!AppScriptUtil.isADLMPublish.get())
        {
          // Example: a run started at 1000 queues the next run at 1500 for the same component, set
          // to execute immediately.
          startRange = startRange + 500;
          SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
          zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", String.valueOf(ziaFormComponentID));
          zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(startRange));//No I18N
          // The component ID is non-null here, because needReschedule can only be true when the
          // update ran.
          zcSystemSchedule.create("ZiaUpdationTask", "com.zoho.creator.task.ZiaUpdationTask", System.currentTimeMillis());

        }
        else if ((AppScriptUtil.isADLMPublish.get()) && (needReschedule))
        {
          startRange = startRange + 500;
          // Attaches the next offset to this schedule's own ID and app IDs, rather than creating a
          // standalone task.
          FormBuilderUtil.addNewScheduleBatchForSchedule(systemScheduleObj.getScheduleId(), getAppIds(), ziaFormComponentID, String.valueOf(startRange), FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE, null);
        }
      } catch (Exception e) {
        out.log(Level.SEVERE, "Exception while rescheduling schedule_task_input", e);
      } finally {
        try
        {
          // Reached even when rescheduling failed, so the status recorded reflects only the update
          // step.
          systemScheduleObj.setAppScheduleStatus(scheduleStatus);
          systemScheduleObj.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
        } catch (Exception e) {
          out.log(Level.SEVERE, "Exception while deleting schedule_task_input", e);
        }
      }
    }
  }
  
  /**
   * First checks whether any view component of the form has a row in ZRTable_Select_Columns; only
   * then does it schedule, for each view that uses the form, an immediate FULLSYNC task keyed by
   * view ID with cache use turned off.
   */
  private void syncZohoReports(Long formCompID) throws Exception {
    
    SelectQuery subquery = new SelectQueryImpl(new Table("SubView_Components"));
    subquery.addSelectColumn(new Column(null, "*"));
    subquery.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 2));
    Criteria cri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
    subquery.setCriteria(cri);
    DataObject DO = AppCreatorUtil.getPersistence().get(subquery);
    
    // getRow returns null when the query found no joined rows, which skips all scheduling.
    if(DO.getRow("ZRTable_Select_Columns") != null) {
      String ASYNCTASKCLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
      String ASYNCSCHEDULENAME = "ReportsIntegAsyncSchedule";
      
      String ASYNCTASKNAME = "ReportsIntegAsyncTask";

        // Filtering on a SubView_Components column works here because the two joins below bring
        // that table into the query.
        Criteria refViewsCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
        SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
        refViewsQuery.addSelectColumn(new Column(null, "*"));
        refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
        refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
        refViewsQuery.setCriteria(refViewsCri);
        DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
        // Each view row leads to its joined Sub_View row and then its SubView_Components row, so
        // every view that uses the form gets its own sync task.
        Iterator appViewItr = refViewsDO.getRows("AppCreator_Views");
        while (appViewItr.hasNext()) {
            Row appViewRow = (Row) appViewItr.next();
            Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
            Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
            Long viewID = (Long) appViewRow.get("VIEW_ID");
            Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
            
            List defTaskInputList = new ArrayList();
            ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", "FULLSYNC");
            ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCVIEWID", "STRING", viewID);
            ScheduleUtil.getDefTaskInputList(defTaskInputList, "USECACHE", "BOOLEAN", false);
            ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask");
        }
    }

  }
  
  @Override
  public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule()
    throws Exception
  {
    // Matches the module passed to scheduleTaskPostProcess in executeTask.
    return NewPackageModelConstants.ADLMPostProcessModules.FORM;
  }
}
