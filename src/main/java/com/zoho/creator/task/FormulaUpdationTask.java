/*
 * Recomputes formula values for one form component in batches, then decides whether another run
 * must follow. Inputs come from the schedule's key/value rows: the form component ID, an optional
 * start range and an optional last record link ID. These are passed with the owner's ZUID, mail
 * and screen name to LiveFormUtil.updateFormula, whose "needSchedule" flag and "lastRecLinkId"
 * drive the follow-up. The finally block then does one of three things: activate the next queued
 * formula task, create a new schedule for the next batch, or add a batch under ADLM publish. In
 * every case it records the status and runs post-processing.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FormulaUpdationTask extends ADLMScheduleTask{

	private static Logger out = Logger.getLogger(FormulaUpdationTask.class.getName());
	
	@Override
	public void executeTask(SystemScheduler systemScheduleObj) {
		Long scriptFormComponentID = null;
		Integer startRange = null;
		boolean needReschedule = false;
		Long lastRecLinkId = null;
		HashMap<String, Object> respMap = new HashMap<String, Object>();
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		try {
			
			// Keys other than the three below are ignored, so any of the three values may stay
			// null.
			Iterator<Map<String,String>> taskInputIt = systemScheduleObj.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String,String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("FormComponentId")){
					scriptFormComponentID = new Long(varValue);
				}
				else if(varName.equals("startrange")){
					startRange = new Integer(varValue);
				}	
				else if(varName.equals("lastRecLinkId")){
					lastRecLinkId = new Long(varValue);
				}
	        }
			// The owner's ZUID acts as the acting admin for the update; its mail ID is passed
			// twice to updateFormula.
			String adminUserZuid = AppCreatorUtil.getOwnerZuid().toString();
	 		String adminMailID = AppCreatorUtil.getEmailFromUserName(adminUserZuid);
	 		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(adminUserZuid)));
	 		// A blank screen name is only logged, and the update still runs with it.
	 		if(StringUtils.isBlank(adminUserDisp)) {
	 			out.log(Level.SEVERE, "FormulaSchedule::AdminUserDisp is empty/null with values - AdminZuid-{0}-adminUserDisp-{1}", new Object[]{adminUserZuid,adminUserDisp});
	 		}
			try{
				
				if(scriptFormComponentID != null) {
					// A first run with neither paging value starts from record link ID 0. If
					// either value is given, it is passed on as it is.
					if(startRange == null && lastRecLinkId == null) {
						lastRecLinkId = 0L;
					}
					respMap = LiveFormUtil.updateFormula(scriptFormComponentID,adminUserZuid,adminMailID,adminUserDisp,adminMailID,startRange,lastRecLinkId);
					needReschedule = (boolean) respMap.get("needSchedule");
				}
				
        	}
			catch(DataAccessException e){
        		out.log(Level.SEVERE, "DataAccessException in FormulaCalculation Schedule",e);
        	}
        	catch(MetaDataException e){
        		out.log(Level.SEVERE, "MetaDataException in FormulaCalculation Schedule",e);
        	}
			// This line is also reached after a caught DataAccessException or MetaDataException,
			// so those runs count as SUCCESS. Only other exceptions lead to ERROR.
			scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
		}catch(Exception e){
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			out.log(Level.SEVERE, "Exception in FormulaCalculation Schedule",e);
		}finally {
			try {
				// When this batch is the last one outside ADLM publish, the next pending formula
				// task is started. Under ADLM publish without a reschedule, none of the branches
				// runs.
				if(!needReschedule && !AppScriptUtil.isADLMPublish.get()) {
					SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input")); 
					query.addSelectColumn(new Column(null, "*"));
					Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"),"FormulaUpdationTask", QueryConstants.EQUAL);
					// Only rows for this task name whose ADMIN_STATUS equals 4 are picked up.
					cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"),4, QueryConstants.EQUAL));
					query.setCriteria(cr);
					DataObject formulaUpdationSched = (WritableDataObject) AppCreatorUtil.getPersistence().get(query);
					if(formulaUpdationSched.containsTable("Scheduler_Task_Input")){
						Row nextTaskInputRow = formulaUpdationSched.getFirstRow("Scheduler_Task_Input");
						Long jobID = (Long) nextTaskInputRow.get("SCHEDULE_ID");
						SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
						// The first matching job is enabled with an execution time of now, so a
						// queued formula task begins next.
						zcSystemSchedule.setStatus(true);
						zcSystemSchedule.setExecutionTime(System.currentTimeMillis());
						zcSystemSchedule.update(jobID);
					}
				}else if(!AppScriptUtil.isADLMPublish.get()){
					SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
					zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT",String.valueOf(scriptFormComponentID));
					if(startRange != null) {
						// The next run starts 500 past this one, so 1000 becomes 1500. Without a
						// start range, paging continues by record link ID alone.
						startRange = startRange + 500;
						zcSystemSchedule.addScheduleInput("startrange", "INTEGER",String.valueOf(startRange));	
					}
					// The record link ID comes from this run's response, not from the input, so
					// the next batch resumes where this one stopped.
					if(respMap.get("lastRecLinkId") != null) {
						zcSystemSchedule.addScheduleInput("lastRecLinkId", "BIGINT",String.valueOf(respMap.get("lastRecLinkId")));
					}
					// The follow-up run is created 5000 ms after now.
					zcSystemSchedule.create("FormulaUpdationTask","com.zoho.creator.task.FormulaUpdationTask",System.currentTimeMillis() + 5000L);	
				}else if(AppScriptUtil.isADLMPublish.get() && needReschedule) {
					if(startRange != null) {
						startRange = startRange + 500;
					}
					// Under ADLM publish, the next batch is added under the current schedule ID
					// and the app IDs, with the same advanced start range and returned link ID.
					FormBuilderUtil.addNewScheduleBatchForSchedule(systemScheduleObj.getScheduleId(), getAppIds(), scriptFormComponentID,
							startRange != null ? startRange.toString() : null,FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE, respMap.get("lastRecLinkId"));
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception while check reschedule in FormulaCalculation Schedule",e);
			} finally {
				try {
					// This runs even if the reschedule logic threw, so the status and
					// post-processing are always recorded.
					systemScheduleObj.setAppScheduleStatus(scheduleStatus);
					systemScheduleObj.scheduleTaskPostProcess(getCurrentModule());
				} catch (Exception e) {
					out.log(Level.SEVERE, "Exception while deleting schedule_task_input for FormulaCalculation Schedule",e);
				}
			}      	       
		}
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception{
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}
