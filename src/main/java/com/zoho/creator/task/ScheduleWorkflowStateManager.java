/*
 * Re-enables the schedule of a workflow that the system disabled. WORKFLOW_ID is read from the
 * task input and the workflow's jobs are rebuilt, deleting old record-event jobs first but only
 * creating a job for a non-record workflow. Then the workflow's STATUS is set to 1. Afterwards
 * AccountScheduleWFStatusHandler checks for further enable work. Unlike ScheduleTask, failures are
 * logged and rethrown.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.scheduler.workflow.AccountScheduleWFStatusHandler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleWorkflowStateManager extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowStateManager.class.getName());

    /**
     * Recreates the schedule jobs of the given workflow and sets its STATUS to 1.
     */
	@Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        Long workflowId = null;
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");

                if (varName.equals("WORKFLOW_ID")) {
                    // Throws NumberFormatException on a non-numeric id; if the key repeats, the
                    // last value is used.
                    workflowId = Long.parseLong(varValue);
                }
            }
            if (workflowId != null) {
                ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
                // An unknown workflow id does nothing and raises no error, but the finally block
                // still runs.
                if (zcWorkflow != null) {
                    LOGGER.log(Level.SEVERE, "ENABLING SYSTEM_DISABLED SCHEDULE WF. WORKFLOW_ID : {0}, LINK_NAME : {1}", new Object[] { String.valueOf(workflowId), zcWorkflow.getLinkName() });
                    ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(zcWorkflow);
                    if(zcWorkflow.isRecordEvent()){
                        schedJobProcessor.deleteRecordEventJobs();
                        schedJobProcessor.createRecordEventJobs();
                    }else {
                        schedJobProcessor.createNonRecEventJob();
                    }
                    UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
                    updateQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"),
                            workflowId, 0));
                    // Reached only when the jobs were rebuilt without an exception, so a failed
                    // rebuild leaves STATUS unchanged.
                    updateQuery.setUpdateColumn("STATUS", 1);
                    AppCreatorUtil.getPersistence().update(updateQuery);
                }
            }
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE STATUS TOGGLE TASK. WORKFLOW_ID : {0}", String.valueOf(workflowId));
            LOGGER.log(Level.SEVERE, "ERROR WHILE STATUS TOGGLE TASK. Exception : ", e);
            throw e;
        } finally {
            // Runs after success and failure; if deleting the input throws, the handler check is
            // skipped and that exception replaces any earlier one.
            zcSystemSchedule.deleteTaskInput();
            AccountScheduleWFStatusHandler.checkAndScheduleEnableWorkflowJob();
        }
    }

}
