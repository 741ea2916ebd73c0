/*
 * Creates or deletes the scheduled record-event jobs of one workflow, with an action number from
 * the task input choosing which. It then records a status, runs SCHEDULE_WORKFLOW post-processing
 * and writes CURRENT_STATUS back to the workflow's App_Workflows row. Input parsing fills
 * workflowId, action and curStatus, and unknown keys are ignored. The finally block runs on
 * success and failure alike.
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

public class ScheduleTask extends ADLMScheduleTask {

	private static Logger logger = Logger.getLogger(ScheduleTask.class.getName());

	@SuppressWarnings("unchecked")
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		int scheduleStatus = 2;
		Long workflowId = null;
		// Stays 0 when ACTION is absent, and 0 matches no case in the switch, so no jobs change.
		int action = 0;
		int curStatus = 0;
		try{
			Iterator<Map<String, String>> it = zcSystemSchedule.getTaskInput();
			while (it.hasNext()) {
				Map<String, String> innerMap = it.next();
				String varName = innerMap.get("KEY");
				String varValue = innerMap.get("VALUE");
				if(varName.equals("WORKFLOW_ID")){
					// A non-numeric value throws NumberFormatException, which the catch below
					// turns into status 4.
					workflowId =  new Long(varValue);
				}else if(varName.equals("ACTION")){
					action = new Integer(varValue);
				}else if(varName.equals("CURRENT_STATUS")){
					curStatus = new Integer(varValue);
				}
			}
			Long startTime = System.currentTimeMillis();
			// A missing WORKFLOW_ID or an unknown workflow skips the job work but still ends with
			// status 3.
			if(workflowId != null){
				ZCWorkflows zcWorkflow= MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
				if(zcWorkflow != null){
					String currentAppLinkName=zcWorkflow.getApplication().getApplicationLinkName();
					if(currentAppLinkName != null){
						FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
					}
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(zcWorkflow);
					// Action 1 only creates jobs and 3 only deletes them, while 2 and 4 delete
					// first and then create; any other value does nothing.
					switch(action){
					case 1:
						schedJobProcessor.createRecordEventJobs();
						break;
					case 3:
						schedJobProcessor.deleteRecordEventJobs();
						break;
					case 2:
					case 4:
						schedJobProcessor.deleteRecordEventJobs();
						schedJobProcessor.createRecordEventJobs();
						break;
					}
				}
			}
			scheduleStatus = 3;
			// Elapsed milliseconds are measured from just after input parsing, so parsing time is
			// not included.
			logger.log(Level.SEVERE,"TIME_TAKEN TO PROCESS THE SCHEDULE JOBS : {0}",(System.currentTimeMillis()-startTime));
		}catch (Exception ex) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE,"EXCEPTION IN SCHEDULE CREATION FOR WORKFLOW ID :::"+workflowId+" ::: "+ex.getMessage(),ex);
		}finally{
			try{
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				// Status, post-processing and the App_Workflows update share one try, so if either
				// of the first two throws, the update is skipped.
				zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
				updateQuery.setCriteria(new Criteria(new Column("App_Workflows","WORKFLOW_ID"),workflowId,0));
				// curStatus is 0 when CURRENT_STATUS was absent, and that 0 is what gets written.
				updateQuery.setUpdateColumn("STATUS", curStatus);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				logger.log(Level.SEVERE," SCHEDULES CREATION ENDS. WORKFLOW_ID :: {0}, STATUS ::: {1}",new Object[]{String.valueOf(workflowId),curStatus});
			} catch (Exception ex) {
				logger.log(Level.SEVERE,ex.getMessage(), ex);
			}
		}

	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW;
	}
	
}
