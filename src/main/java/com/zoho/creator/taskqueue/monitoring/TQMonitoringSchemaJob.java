package com.zoho.creator.taskqueue.monitoring;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TQMonitoringSchemaJob class is a concrete implementation of the TQMonitoringJob.
 * It is responsible for retrieving and executing a list of tasks related to monitoring
 * and managing expired or orphaned messages in the task queue system.
 *
 * <p>This class overrides the getSchemaTasks() method to provide a list of tasks
 * specific to the schema monitoring process, including handling orphaned messages
 * and expired messages.</p>
 */
public class TQMonitoringSchemaJob extends TQMonitoringJob 
{
    private static final Logger LOGGER = Logger.getLogger(TQMonitoringSchemaJob.class.getName());

    /**
     * Retrieves the list of schema tasks to be executed during the monitoring process.
     */
    @Override
    public List<TQTask> getSchemaTasks() 
    {
        try 
        {
            // The orphaned-message handler runs before the expired-message handler. Instances are
            // built on each call, so TQExpiredMsgHandler takes a new cutoff every run. If building
            // either one throws, the error is logged and an empty list is returned.
            return List.of(TQOrphanedMsgHandler.getInstance(), TQExpiredMsgHandler.getInstance());
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error retrieving execution pool metrics", e);
        }
        return List.of();
    }
}
