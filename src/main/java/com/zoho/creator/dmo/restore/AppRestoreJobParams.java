package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SchedulerJob;

/**
 * Marker for the app restore jobs that BackupRestoreManager.restoreApp accepts.
 */
public interface AppRestoreJobParams extends SchedulerJob {
}
