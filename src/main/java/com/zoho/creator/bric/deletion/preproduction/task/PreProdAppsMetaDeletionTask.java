/*
 * Deletes the meta of one pre-production app per split job run, walking the ordered app id list in
 * the job input. Progress is kept in the job execution status as the last deleted app id. Each run
 * picks the id after it, deletes that app's meta through PreProdAppMetaDeletion, records the id
 * and saves the status. hasNextTask then requests another run until the list's last id has been
 * handled.
 */
package com.zoho.creator.bric.deletion.preproduction.task;

import com.zoho.commons.util.CCommon;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.bric.deletion.exception.AppDeletionException.AppDeletionErrorCode;
import com.zoho.creator.bric.deletion.preproduction.PreProdAppMetaDeletion;
import com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsMetaDeletionInput;
import com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsMetaDeletionStatus;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;

import java.util.List;

public class PreProdAppsMetaDeletionTask extends SplitJobTask {

    private static final String APP_ID = "app_Id";
    private PreProdAppsMetaDeletionInput jobInput;
    private PreProdAppsMetaDeletionStatus status;
    private Long appIdToDelete;

    @Override
    protected void executeTask(SplitJobInfo splitJobInfo) throws AppDeletionException {
        try {
            jobInput = (PreProdAppsMetaDeletionInput) splitJobInfo.getJobInput();
            // A null status means the first run, so a fresh status with no last deleted id is
            // used.
            status = splitJobInfo.getJobExecutionStatus() == null ? new PreProdAppsMetaDeletionStatus() : (PreProdAppsMetaDeletionStatus) splitJobInfo.getJobExecutionStatus();
            appIdToDelete = getAppIdToDelete();
            if (appIdToDelete == null) {
                // No id after the last deleted one means the list is already finished, so this run
                // is reported as an extra one.
                throw new AppDeletionException(AppDeletionErrorCode.PRE_PROD_APPS_META_DELETION_EXTRA_TASK_SCHEDULED);
            }
            PreProdAppMetaDeletion.getInstance(appIdToDelete, splitJobInfo.getAddedUser()).deleteAppMeta();
            status.setLastDeletedAppId(appIdToDelete);
            updateExecutionStatus(status);
        } catch (AppDeletionException e) {
            throw e;
        } catch (Exception e) {
            throw new AppDeletionException(AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, new Object[]{e.getMessage()});
        }
    }

    private Long getAppIdToDelete() {
        List<Long> appIds = jobInput.getOrderedAppIDs();
        // Example with ids [7, 3, 9]: with no status, 0 is absent, indexOf gives -1, skip(0)
        // yields 7; after 7, skip(1) yields 3; after 9, skip(3) is empty and null results.
        Long lastDeletedAppId = status.getLastDeletedAppId() == null ? 0L : status.getLastDeletedAppId();
        return appIds.stream()
                .skip(appIds.indexOf(lastDeletedAppId) + 1)
                .findFirst()
                .orElse(null);
    }

    @Override
    protected boolean hasNextTask() {
        List<Long> appIds = jobInput.getOrderedAppIDs();
        // Reads the list's last element, so the list must not be empty.
        return appIdToDelete != null && !appIdToDelete.equals(appIds.get(appIds.size() - 1));
    }

    @Override
    public String getSearchText() {
        return CCommon.concatenate(
                APP_ID, " : ", appIdToDelete.toString()
        );
    }

}
