/*
 * Runs one batch of Zia value updates for a form component and then either chains the next batch
 * or finishes up. executeTask reads FormComponentId and startrange from the schedule's task input
 * and calls AppScriptUtil.updateZia_Internal. Its finally block then does one of three things.
 * Outside ADLM publish, it either queues a new ZiaUpdationTask at startrange plus 500, or wakes a
 * waiting ZiaUpdationTask schedule and runs syncZohoReports. Under ADLM publish, it adds a batch
 * to the current schedule. The recorded status is handed to scheduleTaskPostProcess last, even
 * when rescheduling fails.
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
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaUpdationTask extends ADLMScheduleTask {

  private static Logger out =Logger.getLogger(ZiaUpdationTask.class.getName());
	@Override
	public void executeTask(SystemScheduler systemScheduleObj) {
	  
		Iterator<Map<String, String>> taskInputIt= null;
		Map<String, String> inputRow = null;
		Long ziaFormComponentID = null;
		String adminUserZuid =null;
		String varName = null;
		String varValue = null;
		// Defaults to 0 when the input has no startrange row, so the first run begins at the first
		// record.
		Integer startRange = 0;
		// Stays false when no form component id is given or the update throws, which sends the
		// finally block down the wrap-up path.
		boolean needReschedule = false;
		DataObject ziaUpdationSched = null;
		SelectQuery query = null;
		Criteria cr = null;
		Row nextTaskInputRow = null;
		Long jobID = null;
		SystemScheduler zcSystemSchedule =null;
    // Starts as IN_PROGRESS and is replaced by SUCCESS or ERROR before post-processing reads it.
    int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		try {
		taskInputIt = systemScheduleObj.getTaskInput();
		while(taskInputIt.hasNext()) {
		 inputRow = taskInputIt.next();
		 varName = inputRow.get("KEY");
		 varValue = inputRow.get("VALUE");
		 // A row with a null KEY, or a VALUE that does not parse as a number, throws here and the
		 // catch records ERROR.
		 if(varName.equals("FormComponentId")) {
		   ziaFormComponentID = new Long(varValue);
		 }
		 else if(varName.equals("startrange")){
		   startRange = new Integer(varValue);
		 }
		}
		adminUserZuid = AppCreatorUtil.getOwnerZuid().toString(); 
		out.log(Level.SEVERE, "ziaUpdationTask thread started for the user :{0} : ziaFormComponentID :{1}",new Object[] {adminUserZuid,ziaFormComponentID});
		if(ziaFormComponentID != null) {
		  // Another batch is wanted only when the update reports more work and the Zia call limit
		  // has not been reached, so hitting the limit ends the chain.
		  needReschedule = AppScriptUtil.updateZia_Internal(ziaFormComponentID, startRange) && !FormAIUtil.isZiaCallLimitReached();
		}
    // SUCCESS is set even when no form component id was supplied and nothing was updated.
    scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
    } 
	    catch(Exception e) {
	      scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
              out.log(Level.SEVERE,"Exception while updating zia values",e);
            }
		finally {
	  try {
		// No further batch: trigger the pending admin-scheduled task; otherwise schedule the next batch of 500 records
		if(!needReschedule && !AppScriptUtil.isADLMPublish.get()){
		query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column(null,"*"));
		cr = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"),"ZiaUpdationTask",0);
		// Only rows of this task with ADMIN_STATUS 4 match; the first matching row's SCHEDULE_ID
		// is the one re-armed.
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input","ADMIN_STATUS"), 4, 0));
		query.setCriteria(cr);
		ziaUpdationSched = (WritableDataObject)AppCreatorUtil.getPersistence().get(query);
		if(ziaUpdationSched.containsTable("Scheduler_Task_Input")){
		  nextTaskInputRow = ziaUpdationSched.getFirstRow("Scheduler_Task_Input");
		  jobID = (Long)nextTaskInputRow.get("SCHEDULE_ID");
		  zcSystemSchedule = SystemScheduler.getInstance();
		  // Marks that waiting schedule active with an execution time of now, then saves the
		  // change under its id.
		  zcSystemSchedule.setStatus(true);
		  zcSystemSchedule.setExecutionTime(System.currentTimeMillis());
		  zcSystemSchedule.update(jobID);
		}
		syncZohoReports(ziaFormComponentID);
		}
		else if(!AppScriptUtil.isADLMPublish.get()){
		  // For example, a batch that started at 0 queues the next at 500, and that one queues
		  // 1000.
		  startRange = startRange + 500;
		  zcSystemSchedule = SystemScheduler.getInstance();
		  zcSystemSchedule.addScheduleInput("FormComponentId","BIGINT",String.valueOf(ziaFormComponentID));
		  zcSystemSchedule.addScheduleInput("startrange","INTEGER",String.valueOf(startRange));
		  // Creates a schedule for this same class due immediately, so executeTask runs again with
		  // the advanced range.
		  zcSystemSchedule.create("ZiaUpdationTask", "com.zoho.creator.task.ZiaUpdationTask", System.currentTimeMillis());
		}
		else if(AppScriptUtil.isADLMPublish.get() && needReschedule) {
      startRange = startRange + 500;
      // Under ADLM publish, the next range is attached as a batch of the current schedule, with
      // the range passed as a string.
      FormBuilderUtil.addNewScheduleBatchForSchedule(systemScheduleObj.getScheduleId(), getAppIds(), ziaFormComponentID, String.valueOf(startRange), FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE,null);
    }
	}
	catch(Exception e){
	  out.log(Level.SEVERE,"Exception while rescheduling schedule_task_input",e);
	}finally{
      try {
        // Sits in its own finally so the status and post-processing happen even if the
        // rescheduling above threw.
        systemScheduleObj.setAppScheduleStatus(scheduleStatus);
        systemScheduleObj.scheduleTaskPostProcess(getCurrentModule());
      } catch (Exception e) {
        out.log(Level.SEVERE,"Exception while deleting schedule_task_input",e);
      }
	}

	}
	}
	/**
	 * Checks whether any subview component of the form has columns in ZRTable_Select_Columns. If
	 * none do, nothing is scheduled. Otherwise, for each view that reaches the form through
	 * Sub_View and SubView_Components, it schedules an immediate ReportsIntegAsyncTask. Each task
	 * carries FULLSYNC, the view id, and USECACHE set to false.
	 */
	private void syncZohoReports(Long formCompID) throws Exception{
    
    String ASYNCTASKCLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
    String ASYNCSCHEDULENAME = "ReportsIntegAsyncSchedule";
    String ASYNCTASKNAME = "ReportsIntegAsyncTask";
    
    
    SelectQuery subquery = new SelectQueryImpl(new Table("SubView_Components"));
    subquery.addSelectColumn(new Column(null, "*"));	 
    subquery.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[] {"VIEW_COMPONENT_ID"}, new String[] {"VIEW_COMPONENT_ID"}, 2));
    Criteria cri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
    subquery.setCriteria(cri);
    DataObject DO=(DataObject)AppCreatorUtil.getPersistence().get(subquery);	 	
		if(DO.getRow("ZRTable_Select_Columns")!=null){
		  
      Criteria refViewsCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
      SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
      refViewsQuery.addSelectColumn(new Column(null, "*"));
      refViewsQuery.addJoin(new Join("AppCreator_Views","Sub_View",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
      refViewsQuery.addJoin(new Join("Sub_View","SubView_Components",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},2));
      refViewsQuery.setCriteria(refViewsCri);
      // This lookup reads through the cached persistence, unlike the first query.
      DataObject refViewsDO = (DataObject)AppCreatorUtil.getCachedPer().get(refViewsQuery);
      Row appViewRow = null,subViewRow = null,subViewCompRow = null;
      Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
      while(appViewItr.hasNext()){
        
        appViewRow    = appViewItr.next();	
        // Takes the Sub_View row joined to this view row and then its SubView_Components row,
        // giving one component id per view.
        subViewRow    = refViewsDO.getRow("Sub_View", appViewRow);
        subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
        
        Long viewID = (Long) appViewRow.get("VIEW_ID");
        Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
        // Each getDefTaskInputList call appends one name, type and value entry to this list before
        // it is handed to scheduleNow.
        List defTaskInputList = new ArrayList();
        ScheduleUtil.getDefTaskInputList(defTaskInputList,"ZCACTION","STRING","FULLSYNC");
        ScheduleUtil.getDefTaskInputList(defTaskInputList,"ZCVIEWID","STRING",viewID);
        ScheduleUtil.getDefTaskInputList(defTaskInputList,"USECACHE","BOOLEAN",false);
        ScheduleUtil.scheduleNow(defTaskInputList,"ReportsIntegAsyncTask");
      }
		}
  }
  
  @Override
  public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
    // Names FORM as the module that scheduleTaskPostProcess receives for this task.
    return NewPackageModelConstants.ADLMPostProcessModules.FORM;
  } 
}
