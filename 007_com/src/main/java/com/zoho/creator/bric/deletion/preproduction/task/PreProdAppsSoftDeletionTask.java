/*
 * Runs as a scheduled system task that soft-deletes a batch of pre-production apps and then queues
 * the next deletion stage. execute first loads the app IDs stored under this schedule's ID and
 * reads the loginUserId and viaAdminTool task inputs, then validates the IDs. It then takes each
 * app through disabling schedules and analytics reports, unmapping task-queue functions, migrating
 * deletion reference models, scheduling Zia model deletion and reducing the record count. Unless
 * DCMUtil restricts it, it creates a PreProdAppsMetaDeletionSchedulerTask schedule and stores the
 * same IDs under that new schedule ID. The task input is deleted only after every step succeeds.
 */
package com.zoho.creator.bric.deletion.preproduction.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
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

	/**
	 * These fields are filled by initialize, which execute must call before validation, soft
	 * deletion or scheduling read them.
	 */
	private Set<Long> appIds;
	private Long loginUserId;
	private boolean viaAdminTool;
	private DeletionAdapter deletionAdapter;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws AppDeletionException {
		try {
			initialize(zcSystemSchedule);
			new PreProdAppsDeletionValidator(appIds).validate();
			doSoftDelete();
			// When meta deletion is restricted, no follow-up schedule is created, but the task
			// input is still removed below.
			if (!DCMUtil.shouldRestrictMetaDeletionTask()) {
				createMetaDeletionSchedule();
			}
			// Reached only on success; any exception skips this call, so the stored inputs remain
			// for this schedule.
			zcSystemSchedule.deleteTaskInput();
		} catch (AppDeletionException exception) {
			LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] PreProdAppsPreDeletionTask failed for AppIds: " + appIds,
					exception);
			// Already carries a specific error code, so it is logged and rethrown unchanged rather
			// than wrapped.
			throw exception;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
					"[PreProdAppsDeletion] Unexpected error during PreProdAppsPreDeletionTask for AppIds: " + appIds,
					exception);
			// Any other exception type, such as a failure of the database read in initialize,
			// becomes UNEXPECTED_EXCEPTION with the stage label "Soft Deletion".
			throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, exception,
					new Object[] { "Soft Deletion", exception.getMessage() });
		}
	}

	private void initialize(SystemScheduler zcSystemSchedule) throws Exception {
		// Reads back the comma-joined ID list that persistPreProdAppIdsForDeletion wrote for this
		// schedule ID; with no row or an empty value, the result is an empty set.
		appIds = PreProdAppsDeletionUtil.getPreProdAppIdsForDeletion(zcSystemSchedule.getScheduleId());
		Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
		while (taskInputIt.hasNext()) {
			Map<String, String> inputRow = taskInputIt.next();
			// Task input arrives as KEY/VALUE rows. Only these two keys are read and any others
			// are ignored. An absent key leaves loginUserId null or viaAdminTool false.
			if (inputRow.get("KEY").equals("loginUserId")) {
				loginUserId = Long.valueOf(inputRow.get("VALUE"));
			} else if (inputRow.get("KEY").equals("viaAdminTool")) {
				viaAdminTool = Boolean.parseBoolean(inputRow.get("VALUE"));
			}
		}
		deletionAdapter = DeletionAdapterImpl.getInstance();
	}

	private void doSoftDelete() throws AppDeletionException {
		// Apps are processed in set iteration order, and the first failure stops the loop. Apps
		// already handled stay soft-deleted, later ones are untouched, and no meta deletion
		// schedule is created.
		for (Long appId : appIds) {
			try {
				deletionAdapter.disableUserSchedules(appId);
				deletionAdapter.disableAnalyticsReport(appId);
				deletionAdapter.unmapTaskQueuesFunctions(appId);
				deletionAdapter.migrateAppDeletionRefModels(appId);
				deletionAdapter.createZiaModelDeletionSchedule(appId);
				reduceRecordCount(appId);
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error during soft-deletion for appId: " + appId,
						exception);
				throw new AppDeletionException(
						AppDeletionException.AppDeletionErrorCode.PRE_PROD_APP_SOFT_DELETION_FAILURE, exception,
						new Object[] { appId.toString(), exception.getMessage() });
			}
		}
	}

	private void createMetaDeletionSchedule() throws AppDeletionException {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		try {
			// Only one identity input is forwarded to the next task: the admin-tool flag when it
			// is set, otherwise the login user ID.
			if (viaAdminTool) {
				zcSystemSchedule.addScheduleInput("viaAdminTool", "BOOLEAN", String.valueOf(true));
			} else {
				zcSystemSchedule.addScheduleInput("loginUserId", "LONG", loginUserId.toString());
			}
			// Creating the schedule and persisting its app IDs run in one lambda, so the new task
			// can look up its IDs by its own schedule ID, as initialize does here.
			MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString()).bite(LuckyLambdas.rethrow(() -> {
				// The next task is due APP_DELETION_SCHEDULE_TIME milliseconds after the current
				// time.
				Long scheduleId = zcSystemSchedule.create("PreProdAppsMetaDeletionSchedulerTask",
						"com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsMetaDeletionSchedulerTask",
						System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME);
				PreProdAppsDeletionUtil.persistPreProdAppIdsForDeletion(scheduleId, appIds);
				LOGGER.log(Level.SEVERE,
						"[PreProdAppsDeletion] PreProductionAppsMetaDeletion Scheduled {0} for AppIds {1}",
						new Object[] { scheduleId, appIds.toString() });
			}));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"[PreProdAppsDeletion] Error while scheduling PreProductionAppsMetaDeletionScheduler Task", e);
			throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e,
					new Object[] { "Scheduling Meta Deletion Scheduler Task", e.getMessage() });
		}
	}

	private void reduceRecordCount(Long appId) throws Exception {
		// Runs inside a _REQUIRES transaction and sets CURRENT_APP_LINK_NAME to this app's link
		// name before the adapter reduces its record count.
		MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(() -> {
			FunctionBeanConfig.CURRENT_APP_LINK_NAME
					.set(MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getLinkName());
			deletionAdapter.reduceRecordCount(appId);
		}));
	}
}
