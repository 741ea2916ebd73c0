/*
 * Runs a scheduled job that creates, recreates or deletes the record-event jobs of one workflow,
 * then reports the outcome. The task input's key/value rows supply the workflow id, an action code
 * and a status, and a ScheduleJobProcessor built from the looked-up workflow does the job work.
 * The schedule status becomes 3 on success or 4 on any exception. The finally block then hands
 * that status to the scheduler, runs the SCHEDULE_WORKFLOW post-process step and writes the input
 * status back to the workflow's App_Workflows row.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleTask extends ADLMScheduleTask{
	private static Logger logger = Logger.getLogger(ScheduleTask.class.getName());

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		// Left at 2 only if a non-Exception throwable escapes the try, since the try ends by
		// setting 3 and the catch sets 4.
		int scheduleStatus = 2;
		Long workflowId = null;
		int action = 0, currentStatus = 0;
		try{
			Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
			while(taskInput.hasNext()){
				Map<String, String> inputTask = taskInput.next();
				String key = inputTask.get("KEY");
				String value = inputTask.get("VALUE");
				// A row with no KEY makes key.equals throw, and a non-numeric VALUE makes the
				// number conversion throw; both reach the catch and give status 4. Unknown keys
				// are ignored, and a repeated key keeps its last value.
				if(key.equals("WORKFLOW_ID")){
					workflowId = new Long(value);
				}else if(key.equals("ACTION")){
					action = new Integer(value);
				}else if(key.equals("CURRENT_STATUS")){
					currentStatus = new Integer(value);
				}
			}
			Long startTime = System.currentTimeMillis();
			// A missing workflow id, or an id with no workflow behind it, skips all job work but
			// still ends with status 3.
			if(workflowId != null){
				ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId); 
				if(zcWorkflow != null){
					String appLinkName = zcWorkflow.getApplication().getApplicationLinkName();
					if (appLinkName != null) {
						// Set before the processor is built, and left unchanged when the link name
						// is null.
						FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
					}
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(zcWorkflow);

					// 1: create, 2/4: recreate, 3: delete
					switch (action) {
						case 1:
							schedJobProcessor.createRecordEventJobs();
							break;
						case 2:
							schedJobProcessor.deleteRecordEventJobs();
							schedJobProcessor.createRecordEventJobs();
							break;
						case 3:
							schedJobProcessor.deleteRecordEventJobs();
							break;
						case 4:
							schedJobProcessor.deleteRecordEventJobs();
							schedJobProcessor.createRecordEventJobs();
							break;
						default:
							break;
					}
				}				
			}
			scheduleStatus = 3;
			logger.log(Level.SEVERE,"TIME_TAKEN TO PROCESS THE SCHEDULE JOBS : {0}",(System.currentTimeMillis() - startTime));
		}catch(Exception ex){
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "EXCEPTION IN SCHEDULE CREATION FOR WORKFLOW ID :::"+workflowId+" ::: "+ex.getMessage(), ex);
		}finally{
			try{
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
				
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
				Criteria criteria = new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0);
				updateQuery.setCriteria(criteria);
				// Writes back the CURRENT_STATUS input (0 if absent), not the schedule status, and
				// does so even when the job work failed.
				updateQuery.setUpdateColumn("STATUS", currentStatus);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				logger.log(Level.SEVERE, " SCHEDULES CREATION ENDS. WORKFLOW_ID :: {0}, STATUS ::: {1}", 
						new Object[]{String.valueOf(workflowId), currentStatus});
			}catch(Exception ex){
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

	@Override
	public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception{
		return NewPackageModelConstants.PostProcessModules.SCHEDULE_WORKFLOW;
	}
}
