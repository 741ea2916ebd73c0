/*
 * Rebuilds the scheduled jobs of one workflow according to an action code. WORKFLOW_ID, ACTION,
 * CURRENT_STATUS and PREVIOUS_REPETITION are read from the task input, and the action picks which
 * ScheduleJobProcessor delete and create calls run. Afterwards the schedule's status is set to
 * SUCCESS or ERROR, the SCHEDULE_WORKFLOW post-process runs, and CURRENT_STATUS is written back to
 * the workflow's STATUS column. Errors in the job work are logged, not rethrown.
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
    public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		// scheduleStatus will be updated in appschedule table
			int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
			Long workflowId = null;
			// Missing keys keep these defaults: action 0 falls to the default case and does
			// nothing, and a STATUS of 0 is written back.
			int action = 0, curStatus = 0, oldRepeat = 0;
			try {
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while(taskInputIt.hasNext()) {
					Map<String, String> inputRow = taskInputIt.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					if(varName.equals("WORKFLOW_ID")) {
						// A non-numeric value throws NumberFormatException here, which is caught
						// below and gives ERROR.
						workflowId = new Long(varValue);
					}
					else if(varName.equals("ACTION")) {
						action = new Integer(varValue);
					}
					else if(varName.equals("CURRENT_STATUS")) {
						curStatus = new Integer(varValue);
					}
					else if(varName.equals("PREVIOUS_REPETITION")) {
						oldRepeat = new Integer(varValue);
					}
				}
				Long startTime = System.currentTimeMillis();
				if(workflowId != null){
					ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
					// If the workflow is missing or has no form event entity, no jobs change but
					// the status still becomes SUCCESS.
					if(zcWorkflow != null && zcWorkflow.getFormEventEntity() !=null) {
						String currentAppLinkName = zcWorkflow.getApplication().getApplicationLinkName();
						if(currentAppLinkName != null){
							FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
						}
						ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(zcWorkflow);
						switch(action) {
							// Action 1 only creates record-event jobs, 2 deletes both job kinds
							// and recreates record-event jobs, 3 only deletes, and 4 handles an
							// edited workflow.
							case 1:
								schedJobProcessor.createRecordEventJobs();
								break;
							
							case 2:
								schedJobProcessor.deleteRecordEventJobs();
								schedJobProcessor.deleteNonRecEventJob();
								schedJobProcessor.createRecordEventJobs();
								break;	
							
							case 3:
								schedJobProcessor.deleteRecordEventJobs();
								schedJobProcessor.deleteNonRecEventJob();
								break;
							
							case 4:
								// Only a type-1 workflow whose repeat value crossed 1 takes a
								// special path, e.g. old 1 to new 3 rebuilds record-event jobs and
								// old 5 to new 0 rebuilds a non-record job; each break there
								// leaves the whole switch.
								if(zcWorkflow.getFormEventEntity().getType().intValue() == 1) {
									int newRepeat = zcWorkflow.getFormEventEntity().getRepeat();
									if(newRepeat != oldRepeat) {
										if(newRepeat > 1 && oldRepeat <= 1) {//modified from NONRECORD to RECORD.
											logger.log(Level.SEVERE, "MODIFIED FROM NON_RECORD_EVENT TO RECORD_EVENT.");
											schedJobProcessor.deleteNonRecEventJob();
											schedJobProcessor.deleteRecordEventJobs();
											schedJobProcessor.createRecordEventJobs();
											break;
										}
										else if(newRepeat <= 1 && oldRepeat > 1) {//modified from RECORD to NONRECORD.
											logger.log(Level.SEVERE, "MODIFIED FROM RECORD_EVENT TO NON_RECORD_EVENT.");
											schedJobProcessor.deleteRecordEventJobs();
											schedJobProcessor.deleteNonRecEventJob();
											schedJobProcessor.createNonRecEventJob();
											break;
										}
									}
								}
								// Every other case, e.g. an unchanged repeat of 3 or a type other
								// than 1, ends here and rebuilds as record-event jobs.
								schedJobProcessor.deleteRecordEventJobs();
								schedJobProcessor.deleteNonRecEventJob();
								schedJobProcessor.createRecordEventJobs();
								break;
								
							default:
								break;
						}
					}
				}
				scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
				// The time excludes reading the task input, because startTime is taken after the
				// loop.
				logger.log(Level.SEVERE, "TIME_TAKEN TO PROCESS THE SCHEDULE JOBS : {0}", System.currentTimeMillis() - startTime);
			}
			catch(Exception ex) {
				scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
				logger.log(Level.SEVERE,
						"EXCEPTION IN SCHEDULE CREATION FOR WORKFLOW ID :::" + workflowId + " ::: " + ex.getMessage(), ex);
			}
			finally {
				try {
					// These steps run after success and after ERROR, so STATUS is written back
					// either way; if one throws, the remaining ones are skipped and the error is
					// only logged.
					zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
					zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
					UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
					updateQuery.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"),workflowId, 0)); 
					updateQuery.setUpdateColumn("STATUS", curStatus);
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					logger.log(Level.SEVERE, " SCHEDULES CREATION ENDS. WORKFLOW_ID :: {0}, STATUS ::: {1}",
							new Object[] { String.valueOf(workflowId), curStatus });
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
			}
	}

	/**
	 * Names the module whose post-process runs in the finally block of executeTask.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW;
	}

}
