package com.zoho.creator.taskqueue.monitoring;

import com.zoho.scheduler.RunnableJob;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract class representing a task queue monitoring job.
 * This class provides a mechanism to execute tasks and log exceptions during execution.
 */
public abstract class TQMonitoringJob implements RunnableJob 
{
    private static final Logger LOGGER = Logger.getLogger(TQMonitoringJob.class.getName());

    /**
     * Executes the schema tasks associated with this monitoring job.
     * @param jobId The unique identifier of the job being executed.
     */
    @Override
    public void run(long jobId) 
    {
        // getSchemaTasks is called on every run, so implementations can supply fresh task
        // instances each time.
        List<TQTask> schemaTasks = getSchemaTasks();
        for (TQTask task : schemaTasks) 
        {
            // Each task is isolated from the others. An exception is logged with the task class
            // and job ID, and the remaining tasks still run.
            try
            {
                task.execute();
            }
            catch(Exception e) 
            {
                LOGGER.log(Level.SEVERE, String.format("Error executing schema task: %s with job id : %s", task.getClass().getName(), jobId), e);
            }
        }
    }

    /**
     * Retrieves the list of schema tasks to be executed by this monitoring job.
     * This method must be implemented by subclasses.
     */
    public abstract List<TQTask> getSchemaTasks();
}
