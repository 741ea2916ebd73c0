/*
 * Rebuilds the scheduled jobs of one workflow after it changes. executeTask reads the workflow id,
 * an action code, the status to record and the previous repetition from the task input rows. If
 * the workflow exists and has a form event, it drives a ScheduleJobProcessor to create, delete or
 * replace its jobs. The finally block always writes the schedule status, runs SCHEDULE_WORKFLOW
 * post-processing and stores the given status on the workflow's App_Workflows row, even after an
 * error.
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
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleTask extends ADLMScheduleTask {
	
	private static Logger logger = Logger.getLogger(ScheduleTask.class.getName());
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception
	{
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		String varName;
		String varValue;
		Long workflowId = null;
		// Zero defaults: an action of 0 matches no case, so nothing is rebuilt but the run still
		// ends as success, and a missing CURRENT_STATUS stores 0.
		int action = 0,curStatus = 0,oldRepeat=0;
		try
		{
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				varName = inputRow.get("KEY");
				varValue = inputRow.get("VALUE");
				if(varName.equals("WORKFLOW_ID")){
					workflowId = new Long(varValue);
				}
				else if(varName.equals("ACTION")){
					action = new Integer(varValue);
				}
				else if(varName.equals("CURRENT_STATUS")){
					curStatus = new Integer(varValue);
				}
				else if(varName.equals("PREVIOUS_REPETITION")){
					oldRepeat = new Integer(varValue);
				}
			}
			Long startTime = System.currentTimeMillis();
			if(workflowId != null)
			{
				ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
				// Workflows without a form event entity are skipped entirely; the status update in
				// finally still runs.
				if(zcWorkflow != null && zcWorkflow.getFormEventEntity() != null)
				{
					String currentAppLinkName = zcWorkflow.getApplication().getApplicationLinkName();
                    if(currentAppLinkName != null)
					{
					   FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
                    }					
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(zcWorkflow);
					// Action codes: 1 creates record event jobs, 2 deletes and recreates them, 3
					// only deletes them, 4 handles an edited workflow.
					switch(action)
					{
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
						  // Only a form event of type 1 is checked for a change in repetition;
						  // other types go straight to the rebuild below.
						  if(zcWorkflow.getFormEventEntity().getType().intValue() == 1)
						  {  
							int newRepeat = zcWorkflow.getFormEventEntity().getRepeat();
							if(newRepeat != oldRepeat)
							{
                               // A repeat of 1 or less is handled by a single non-record job and a
                               // repeat above 1 by record event jobs, so crossing that line swaps
                               // the job kind. For example, old 1 and new 3 drops the non-record
                               // job and creates record jobs, then breaks out before the rebuild
                               // below.
                               if(newRepeat > 1 && oldRepeat <= 1)
							   {
                                  logger.log(Level.SEVERE, "MODIFIED FROM NON_RECORD_EVENT TO RECORD_EVENT.");
								  schedJobProcessor.deleteNonRecEventJob();
								  schedJobProcessor.createRecordEventJobs();
								  break;
							   }
							   else if(newRepeat <= 1 && oldRepeat > 1)
							   {
								   logger.log(Level.SEVERE, "MODIFIED FROM RECORD_EVENT TO NON_RECORD_EVENT.");
								   schedJobProcessor.deleteRecordEventJobs();
								   schedJobProcessor.createNonRecEventJob();
								   break;
							   }
							}
						  }
						  // Reached when the type is not 1, the repeat is unchanged, or it changed
						  // on the same side of 1 (e.g. 2 to 5), so the record event jobs are
						  // simply rebuilt.
						  schedJobProcessor.deleteRecordEventJobs();
						  schedJobProcessor.createRecordEventJobs();
                          break;
					}
				}
			}
			scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
			logger.log(Level.SEVERE, "TIME_TAKEN TO PROCESS THE SCHEDULE JOBS : {0}", System.currentTimeMillis()-startTime);
		}
		catch(Exception ex)
		{
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			logger.log(Level.SEVERE, "EXCEPTION IN SCHEDULE CREATION FOR WORKFLOW ID :::"+workflowId+" ::: "+ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
				// The workflow STATUS gets the CURRENT_STATUS input whether the rebuild succeeded
				// or failed; a failure here is only logged.
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
				updateQuery.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"),workflowId,0));
				updateQuery.setUpdateColumn("STATUS", curStatus);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				logger.log(Level.SEVERE, " SCHEDULES CREATION ENDS. WORKFLOW_ID :: {0}, STATUS ::: {1}", new Object[]{String.valueOf(workflowId), curStatus});
			}
			catch(Exception ex)
			{
		       logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}
	
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW;
	}
}
