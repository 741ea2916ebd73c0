/*
 * Runs as a scheduled system task that turns a pending set of pre-production app ids into one
 * split job for meta deletion. execute first loads the app ids persisted against this schedule and
 * the loginUserId from the task input. It then skips everything while DCM is in progress,
 * validates the ids, and creates the split job with the ids in the order AccountDeletionUtil
 * gives. Only after that does it delete the task input. Any failure is logged and rethrown as
 * AppDeletionException, so the task input is not deleted when a run fails.
 */
package com.zoho.creator.bric.deletion.preproduction.task;

import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.bric.deletion.exception.AppDeletionException.AppDeletionErrorCode;
import com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsDeletionUtil;
import com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsMetaDeletionInput;
import com.zoho.creator.bric.deletion.preproduction.validator.PreProdAppsDeletionValidator;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreProdAppsMetaDeletionSchedulerTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(PreProdAppsMetaDeletionSchedulerTask.class.getName());
    /**
     * Filled by initialize from the ids stored for this schedule id; used for validation, job
     * ordering and every log message.
     */
    private Set<Long> appIds;
    /**
     * Taken from the first task input row keyed loginUserId and used as the split job's added
     * user; stays null when no such row exists.
     */
    private Long loginUserId;

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            initialize(zcSystemSchedule);

            if (EDiscoveryUtil.isDCMInProgress()) {
                LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] DCM is in progress, skipping PreProdAppsMetaDeletionSchedulerTask for AppIds: {0}", new Object[]{appIds});
                // Returning here skips deleteTaskInput, so the stored input and app ids remain for
                // a later run.
                return;
            }

            new PreProdAppsDeletionValidator(appIds).validate();

            createMetaDeletionSplitJob();

            zcSystemSchedule.deleteTaskInput();
        } catch (AppDeletionException exception) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] PreProdAppsMetaDeletionSchedulerTask failed for AppIds: " + appIds, exception);
            throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Unexpected error during PreProdAppsMetaDeletionSchedulerTask for AppIds: " + appIds, exception);
            throw new AppDeletionException(AppDeletionErrorCode.UNEXPECTED_EXCEPTION, exception, new Object[]{"PreProdAppsMetaDeletionSchedulerTask", exception.getMessage()});
        }
    }

    private void initialize(SystemScheduler zcSystemSchedule) throws Exception {
        Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
        appIds = PreProdAppsDeletionUtil.getPreProdAppIdsForDeletion(zcSystemSchedule.getScheduleId());
        while (taskInputIt.hasNext()) {
            Map<String, String> inputRow = taskInputIt.next();
            // Each scanned row is expected to carry a KEY entry, and the matching row's VALUE must
            // parse as a long.
            if (inputRow.get("KEY").equals("loginUserId")) {
                loginUserId = Long.valueOf(inputRow.get("VALUE"));
                break;
            }
        }
    }

    /**
     * The job is added with a 5000 ms delay and carries the ordered ids as its
     * PreProdAppsMetaDeletionInput, so that ordering decides which app's meta is deleted first.
     */
    private void createMetaDeletionSplitJob() throws AppDeletionException {
        try {
            SplitJobRequest splitJobRequest = new SplitJobRequest.Builder(SplitJobEnums.JobType.PRE_PROD_APPS_META_DELETION)
                    .setAddedTime(System.currentTimeMillis())
                    .setAddedUser(loginUserId)
                    .setJobInput(PreProdAppsMetaDeletionInput.builder()
                            .withAppIDs(getAppDeletionOrder())
                            .build())
                    .setDelayInMillis(5000L)
                    .build();
            Long jobId = SplitJobManager.createSplitJob(splitJobRequest);
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Meta Deletion Job created with JobId: {0} for AppIds: {1}", new Object[]{jobId, appIds});
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error while creating Meta Deletion Job for AppIds: " + appIds, e);
            throw new AppDeletionException(AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, new Object[]{"Creating Meta Deletion Job", e.getMessage()});
        }
    }

    private List<Long> getAppDeletionOrder() throws Exception {
        // The set is copied into a list for the ordering helper; the set's own iteration order is
        // not what the job uses.
        return AccountDeletionUtil.getOrderedAppIds(new ArrayList<>(appIds));
    }

}
