/*
 * Runs one split step of an app restore: it checks the application limit for the current space and
 * delegates to BackupRestoreManager.restoreApp. Every failure is rethrown, but a
 * MultiZipBatchLimitException, found directly or as the cause of a BackupRestoreException, sets
 * hasNextTask and skips the failure notification.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.dmo.backup.notification.BackupRestoreException;
import com.zoho.creator.dmo.backup.notification.BackupRestoreNotificationApi;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;
import com.zoho.creator.dmo.task.input.AppSplitRestoreJobInput;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSplitRestoreTask extends SplitJobTask {
    private static final Logger LOGGER = Logger.getLogger(AppSplitRestoreTask.class.getName());
    /**
     * Returned by hasNextTask(); becomes true only when a step stops at the batch limit.
     */
    private boolean hasNextTask = false;

    @Override
    protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {
        try {
            AppSplitRestoreJobInput appSplitRestoreJobInput=(AppSplitRestoreJobInput) splitJobInfo.getJobInput();

            LOGGER.log(Level.SEVERE, "[AppSplitRestoreTask] - Start, Split Job Id : {0} :: BackupId : {1}", new Object[]{splitJobInfo.getJobId(), appSplitRestoreJobInput.getBackupId()});
            BackupRestoreUtil.validateApplicationLimit(AppCreatorUtil.getZohoSpaceId());
            BackupRestoreManager.restoreApp(splitJobInfo,null);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] Restore Exception", e);
            Exception exception = e;
            // Unwraps one level so a batch-limit error wrapped in a BackupRestoreException is
            // still recognised; the unwrapped cause is what gets rethrown.
            if (e instanceof BackupRestoreException && e.getCause() instanceof Exception) {
                exception = (Exception) e.getCause();
            }
            if (exception instanceof MultiZipBatchLimitException) {
                hasNextTask = true;
            }
            else {
                // The notification receives the original, unwrapped exception.
                BackupRestoreNotificationApi.getInstance().notifyAppRestoreFailure(splitJobInfo, e, getTaskId());
            }
            throw exception;
        }
    }

    @Override
    protected boolean hasNextTask() {
        return hasNextTask;
    }
}
