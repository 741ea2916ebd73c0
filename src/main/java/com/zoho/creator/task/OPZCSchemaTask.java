/*
 * Runs a fixed list of schema-level cleanup tasks in order each time the task engine invokes it.
 * Any task that throws is logged and skipped so the remaining tasks still run.
 */
package com.zoho.creator.task;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.zoho.creator.schematask.DeleteExpiredFilesBatchJobs;
import com.zoho.creator.schematask.PurgeExpiredBackupDetails;
import com.zoho.creator.schematask.PurgeExpiredBatchJobs;
import com.zoho.creator.schematask.ZCSchemaTask;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OPZCSchemaTask implements Task {
    private static final Logger LOGGER = Logger.getLogger(OPZCSchemaTask.class.getName());

    /**
     * List.of gives an immutable list, and its order is the order in which executeTask runs the
     * tasks.
     */
    public static final List<ZCSchemaTask> SCHEMA_TASKS = List.of(PurgeExpiredBackupDetails.getInstance(),
            PurgeExpiredBatchJobs.getInstance(),
            DeleteExpiredFilesBatchJobs.getInstance());

    @Override
    public void executeTask(TaskContext taskContext) throws TaskExecutionException {
        for (ZCSchemaTask schemaTask : SCHEMA_TASKS) {
            try {
                schemaTask.execute();
            } catch (Exception e) {
                // An exception from one task is logged with the task context; it neither stops the
                // later tasks nor reaches the task engine.
                LOGGER.log(Level.SEVERE, "[OPZCSchemaTask Exception] Exception occurred while executing the schema TaskContext : " + taskContext, e);
            }
        }
    }

    /**
     * Only logs the stop; the loop in executeTask does not check for a stop request.
     */
    @Override
    public void stopTask() throws TaskExecutionException {
        LOGGER.log(Level.SEVERE, "[OPZCSchemaTask] Task stopped");
    }
}
