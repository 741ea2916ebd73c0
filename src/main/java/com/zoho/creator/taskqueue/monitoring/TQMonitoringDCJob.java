package com.zoho.creator.taskqueue.monitoring;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TQMonitoringDCJob class is an implementation of TQMonitoringJob
 * that currently provides no schema tasks.
 */
public class TQMonitoringDCJob extends TQMonitoringJob
{
    private static final Logger LOGGER = Logger.getLogger(TQMonitoringDCJob.class.getName());

    /**
     * Returns an empty list, so run executes no tasks for this job.
     */
    @Override
    public List<TQTask> getSchemaTasks()
    {
        try 
        {
            return List.of();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error retrieving execution pool metrics", e);
            return List.of();
        }
    }
}
