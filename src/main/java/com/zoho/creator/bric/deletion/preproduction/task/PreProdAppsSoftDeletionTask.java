/*
 * Runs the first stage of pre-production app deletion as a scheduled system task. execute loads
 * the app ids persisted for this schedule and the loginUserId from the task input, validates the
 * ids, and soft-deletes each app in turn. Unless DCMUtil restricts meta deletion, it then
 * schedules PreProdAppsMetaDeletionSchedulerTask, passing on the same ids and user for the next
 * stage. Finally it deletes its own task input. Failures are logged and surface as
 * AppDeletionException, leaving the task input in place.
 */
package com.zoho.creator.bric.deletion.preproduction.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.bric.deletion.exception.AppDeletionException.AppDeletionErrorCode;
import com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsDeletionUtil;
import com.zoho.creator.bric.deletion.preproduction.validator.PreProdAppsDeletionValidator;
import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.delete.AppDeletionConstants;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreProdAppsSoftDeletionTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(PreProdAppsSoftDeletionTask.class.getName());
    private Set<Long> appIds;
    private Long loginUserId;
    /**
     * Set in initialize from DeletionAdapterImpl.getInstance and used for every per-app
     * soft-deletion step.
     */
    private DeletionAdapter deletionAdapter;

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws AppDeletionException {
        try {
            initialize(zcSystemSchedule);
            new PreProdAppsDeletionValidator(appIds).validate();

            doSoftDelete();

            // When restricted, no meta deletion schedule is created, yet the task input below is
            // still deleted.
            if (!DCMUtil.shouldRestrictMetaDeletionTask()) {
                createMetaDeletionSchedule();
            }

            zcSystemSchedule.deleteTaskInput();
        } catch (AppDeletionException exception) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] PreProdAppsPreDeletionTask failed for AppIds: " + appIds, exception);
            throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Unexpected error during PreProdAppsPreDeletionTask for AppIds: " + appIds, exception);
            throw new AppDeletionException(AppDeletionErrorCode.UNEXPECTED_EXCEPTION, exception, new Object[]{"Soft Deletion", exception.getMessage()});
        }
    }

    private void initialize(SystemScheduler zcSystemSchedule) throws Exception {
        appIds = PreProdAppsDeletionUtil.getPreProdAppIdsForDeletion(zcSystemSchedule.getScheduleId());
        Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
        while (taskInputIt.hasNext()) {
            Map<String, String> inputRow = taskInputIt.next();
            // Each scanned row is expected to carry a KEY entry; the first loginUserId row wins
            // and its VALUE must parse as a long.
            if (inputRow.get("KEY").equals("loginUserId")) {
                loginUserId = Long.valueOf(inputRow.get("VALUE"));
                break;
            }
        }
        deletionAdapter = DeletionAdapterImpl.getInstance();
    }

    /**
     * Stops at the first app that fails and wraps the error with that app's id; steps already run
     * for earlier apps, or earlier steps for the failing app, are not undone here.
     */
    private void doSoftDelete() throws AppDeletionException {
        for (Long appId : appIds) {
            try {
                deletionAdapter.disableUserSchedules(appId);
                deletionAdapter.disableAnalyticsReport(appId);
                deletionAdapter.unmapTaskQueuesFunctions(appId);
                deletionAdapter.migrateAppDeletionRefModels(appId);
                deletionAdapter.createZiaModelDeletionSchedule(appId);
                // Runs last for each app, in its own transaction, after the schedules, reports,
                // task queue functions, reference models and Zia model deletion have been handled.
                reduceRecordCount(appId);
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error during soft-deletion for appId: " + appId, exception);
                throw new AppDeletionException(AppDeletionErrorCode.PRE_PROD_APP_SOFT_DELETION_FAILURE, exception, new Object[]{appId.toString(), exception.getMessage()});
            }
        }
    }

    private void createMetaDeletionSchedule() throws AppDeletionException {
        // A separate scheduler instance builds the new schedule, with -1 passed as its transaction
        // timeout.
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        try {
            // Stored under the key loginUserId, which the meta deletion scheduler task reads back;
            // loginUserId must be non-null here or toString throws.
            zcSystemSchedule.addScheduleInput("loginUserId", "LONG", loginUserId.toString());
            // Creating the schedule and persisting the app ids run inside one biter for the Zoho
            // space id, so the ids are stored against the schedule id just returned.
            MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                // The next stage is set to start APP_DELETION_SCHEDULE_TIME milliseconds after
                // now.
                Long scheduleId = zcSystemSchedule.create("PreProdAppsMetaDeletionSchedulerTask", "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsMetaDeletionSchedulerTask", System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME);
                PreProdAppsDeletionUtil.persistPreProdAppIdsForDeletion(scheduleId, appIds);
                LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] PreProductionAppsMetaDeletion Scheduled {0} for AppIds {1}", new Object[]{scheduleId, appIds.toString()});
            }));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error while scheduling PreProductionAppsMetaDeletionScheduler Task", e);
            throw new AppDeletionException(AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, new Object[]{"Scheduling Meta Deletion Scheduler Task", e.getMessage()});
        }
    }

    private void reduceRecordCount(Long appId) throws Exception {
        // Runs in a _REQUIRES transaction and sets CURRENT_APP_LINK_NAME to the app's link name
        // before the adapter reduces the record count.
        MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getLinkName());
            deletionAdapter.reduceRecordCount(appId);
        }));
    }

}
