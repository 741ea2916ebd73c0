package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SchedulerJob;

/**
 * Marker for the account restore jobs that BackupRestoreManager.restoreAccount accepts.
 */
public interface AccountRestoreJobParams extends SchedulerJob {
}
