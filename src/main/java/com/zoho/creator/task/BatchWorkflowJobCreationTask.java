/*
 * Creates jobs for schedule-based batch workflows. Any failure is logged and rethrown, and this
 * schedule's task input is deleted whether creation succeeds or not.
 */
package com.zoho.creator.task;

import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchWorkflowJobCreationTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(BatchWorkflowJobCreationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            BatchProcessUtil.createJobsForScheduleBasedBatchWorkflows();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while executing batch workflow job creation task.", e);
            throw e;
        } finally {
            // This runs in finally, so the input is removed even while the exception is
            // propagating.
            zcSystemSchedule.deleteTaskInput();
        }
    }
}
