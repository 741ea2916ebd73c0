package com.zoho.creator.dmo.dcm.dataspace.summary.manager;

import java.io.OutputStream;

/**
 * Manager interface for managing count summary-related operations.
 * <p>
 * Provides methods to schedule count summary tasks, download count summary files,
 * and retrieve task IDs.
 * </p>
 */
public interface CountSummaryManager {

    /**
     * Schedules a new count summary generation task.
     *
     * @return The scheduled task ID.
     * @throws Exception if scheduling fails.
     */
    long scheduleCountSummaryTask() throws Exception;

    /**
     * Downloads the count summary file for the given scheduler and task IDs.
     *
     * @param schedulerId The scheduler ID associated with the task.
     * @param taskId The task ID of the count summary generation.
     * @param writePath Stream to write the downloaded file to.
     * @throws Exception if download fails.
     */
    void downloadCountSummary(long schedulerId, long taskId, OutputStream writePath) throws Exception;


    /**
     * Retrieves the task ID of the most recent count summary generation.
     *
     * @return The last count summary task ID.
     * @throws Exception if retrieval fails.
     */
    long getCountSummaryTaskId() throws Exception;

}
