/*
 * Deletes an application either in two stages or all at once. doDelete, when the parameters are
 * not flagged as coming from a scheduled task, checks that the app may be deleted and runs the
 * pre-deletion steps. Those steps disable the package, schedules and reports, hide the app and
 * write its file ids to a per-app file. It then creates a model-deletion schedule and an
 * AppDeletionTask schedule. When the flag is set, doDelete instead runs doMetaDeletion, which
 * removes the meta, files and Cassandra data. doInstantDelete runs pre-processing, model, meta and
 * data deletion in one call through CleanupManager.
 */
package com.zoho.creator.dmo.delete;

import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.cassandra.AppCQLCleanupApi;
import com.zoho.creator.dmo.cassandra.CassandraCleanup;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeletion {

	private static final Logger LOGGER = Logger.getLogger(AppDeletion.class.getName());

	private DeleteAppParams params;
	/**
	 * Per-app path of the file that lists file ids to delete; for app id 42 it is
	 * "/fileInfo_42.txt". The same path is written in pre-deletion, passed to deleteZFSFiles in
	 * the meta phase, and removed on any failure.
	 */
	private String zfsFilePath;

	/**
	 * Static, so the same adapter serves every instance and the static phase methods.
	 */
	private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();

	private AppDeletion(DeleteAppParams aPrams) {
		this.params = aPrams;
		zfsFilePath = "/fileInfo_" + params.getAppId() + ".txt";
	}

	/**
	 * Builds a new instance on each call; nothing is cached between deletions.
	 */
	public static AppDeletion getInstance(DeleteAppParams aPrams) {
		return new AppDeletion(aPrams);
	}

	public void doDelete() throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion started. App ID :: {0}", new Object[] { params.getAppId() });
			// The flag picks the phase: the first call validates, disables and schedules, while a
			// call marked as via schedule task does only the meta deletion.
			if (!params.isViaScheduleTask()) {
				validateDeletion();
				doPreDeletionProcess(params, zfsFilePath);
				createZiaModelDeletionSchedule();
				createMetaDeletionSchedule();
			} else {
				doMetaDeletion(params, zfsFilePath);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", e);
			// The file-id list is removed on a failure in either phase, so it no longer exists for
			// deleteZFSFiles after a failed run.
			if (CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			// Rethrown after the cleanup so the caller still sees the original failure.
			throw e;
		}
	}

	
	public void doInstantDelete() throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: Instant App Deletion started for App ID :: {0}", new Object[] { params.getAppId() });
			// An app already marked deleted skips every step, yet the completion line below is
			// still logged.
			if (!AppDeletionUtil.isAppDeleted(params.getAppId())) {
				params.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_INSTATNT_APP_DELETION);
				Set<String> formTableNames = new HashSet<>();
				Set<String> relTableNames = new HashSet<>();
				ArrayList<String> compositeTableDetails = new ArrayList<>();
				// Table names are gathered into these sets before any meta deletion step runs and
				// are only used by the data deletion at the end.
				CleanupManager.fillAppDataDeletionDetails(params, relTableNames, formTableNames, compositeTableDetails);
				CleanupManager.doDeletionPreProcess(params, zfsFilePath);
				CleanupManager.doZiaModelDeletion(params.getAppId(), params.getAppOwnerZuid());
				CleanupManager.doAppMetaDeletion(params, zfsFilePath);
				CleanupManager.doAppDataDeletion(formTableNames, relTableNames, compositeTableDetails, params.getAppOwnerZuid());
			}
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: Instant App Deletion completed for App ID :: {0}", new Object[] { params.getAppId() });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", e);
			if (CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			throw e;
		}
	}

	/**
	 * Throws rather than returning a flag, so doDelete stops before any pre-deletion step when
	 * either check fails.
	 */
	private void validateDeletion() throws Exception {
		if (AppDeletionUtil.isAppDeleted(params.getAppId())) {
			throw new Exception("[APP DELETION] App is already marked as deleted.");
		}

		// The owner zuid must parse as a long; a null user lookup result lets deletion go ahead.
		ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(params.getAppOwnerZuid()));
		if (serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {
			LOGGER.log(Level.SEVERE, "[APP DELETION - DEVELOPER] returning since service account cant be deleted : ownerZuid : {0}", new Object[] { params.getAppOwnerZuid() });
			throw new Exception("App in Service Creator Client Account cannot be deleted");
		}
	}

	/**
	 * Failure is logged and rethrown, so the meta deletion schedule is not created when this step
	 * fails.
	 */
	private void createZiaModelDeletionSchedule() throws Exception {
		try {
			Long scheduleID = deletionAdapter.createZiaModelDeletionSchedule(params.getAppId());
			LOGGER.log(Level.SEVERE, "[APP DELETION] : : Schedule created for Model Deletion for the Application {0} with schedule ID ::: {1} ::: ", new Object[] { params.getAppId().toString(), scheduleID.toString() });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] : : Exception while scheduling Prediction Model deletion during App Delete ::: Message:: {0} Exception:: {1}", new Object[] { e.getMessage(), e });
			throw e;
		}
	}

	private void createMetaDeletionSchedule() throws Exception {
		LOGGER.log(Level.SEVERE, "[APP DELETION]  Creating Schedule. App ID :: {0}", new Object[] { params.getAppId() });
		// Run time is the current time plus the fixed AppDeletionConstants delay, so the meta
		// phase runs later than the pre-deletion steps.
		long execTime = System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Inputs are passed as name, type and value strings, so numeric ids are turned into text
		// here.
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(params.getAppId()));
		zcSystemSchedule.addScheduleInput("LINK_NAME", "STRING", params.getLinkName());
		zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", params.getAppOwnerZuid());
		zcSystemSchedule.addScheduleInput("LOGIN_ZUID", "STRING", params.getLoginZuid());
		// PACKAGE_ID is added only when the app has a package, matching the null checks in both
		// phase methods.
		if (params.getPackageId() != null) {
			zcSystemSchedule.addScheduleInput("PACKAGE_ID", "LONG", String.valueOf(params.getPackageId()));
		}
		zcSystemSchedule.create("AppDeletionTask", "com.zoho.creator.dmo.task.AppDeletionTask", execTime);
	}

	/**
	 * Public and static so the same steps can run with any parameters and file path. Most steps
	 * disable or hide the app's parts; the matching deletes happen in doMetaDeletion.
	 */
	public static void doPreDeletionProcess(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {
		// Disable the package of the App
		if (deleteAppParams.getPackageId() != null) {
			deletionAdapter.disablePackage(deleteAppParams.getPackageId());
		}
		// Delete domains related to the App
		deletionAdapter.deletePortalDomains(deleteAppParams.getLinkName());
		// Hide App from listing
		AppDeletionUtil.hideAppFromListing(deleteAppParams.getAppId());
		// Disable scheduled jobs for the App
		deletionAdapter.disableUserSchedules(deleteAppParams.getAppId());
		// Disable Analytics report corresponding to the App
		deletionAdapter.disableAnalyticsReport(deleteAppParams.getAppId());
		// Reduce App record count
		if (deleteAppParams.getUpdateRecordCount()) {
			deletionAdapter.reduceRecordCount(deleteAppParams.getAppId());
		}
		// Delete backup schedules of the App
		BackupUtil.deleteBackupSchedules(deleteAppParams.getAppId());
		deletionAdapter.migrateAppDeletionRefModels(deleteAppParams.getAppId());

		// Account deletion skips the file-id list, and doMetaDeletion skips the file deletes for
		// the same source.
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)){
			// Collecting creator files from persistence tables to delete corresponding zfs files
			List<Long> fileIds = AppDeletionUtil.getFilesIdsToBeDeleted(deleteAppParams.getAppId());
			Iterator<Long> fileIdsIter = fileIds.iterator();
			// Writes one id per line; ids 10 and 11 give "10\n11\n". An empty id list still
			// creates an empty file. try-with-resources closes the writer before the exception is
			// rethrown.
			try (BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(CreatorFileAPI.getInstance().addFile(zfsFilePath)))) {
				while (fileIdsIter.hasNext()) {
					Long fileId = fileIdsIter.next();
					bf.write(fileId.toString() + "\n");
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[APP DELETION] Exception while writing input in file ::", e);
				throw e;
			}
		}
	}

	/**
	 * Runs the deletes that match the pre-deletion steps, then ends with the Cassandra cleanup.
	 */
	public static void doMetaDeletion(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {
		// delete package of the App
		if (deleteAppParams.getPackageId() != null) {
			deletionAdapter.deletePackage(deleteAppParams.getPackageId());
		}
		// delete the scheduled jobs of the App
		deletionAdapter.deleteUserSchedules(deleteAppParams.getAppId());
		// delete AppRelated Meta from Metadata tables
		AppDeletionUtil.deleteDBComponents(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid(), deleteAppParams.getDeletionSource());
		// deletePOrtals associated with this app
		deletionAdapter.deletePortals(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid());
		// delete application widgets
		deletionAdapter.deleteApplicationWidgets(deleteAppParams.getAppId());
		//deletes custom themes files
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)){
			// A null login zuid is passed as null; the owner zuid must be numeric.
			deletionAdapter.deleteCustomThemeFiles(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getLoginZuid() == null ? null : Long.parseLong(deleteAppParams.getLoginZuid()), deleteAppParams.getAppId());
		}
		// delete application pages
		AppDeletionUtil.deleteApplicationPages(deleteAppParams.getAppId());
		// delete layout entry
		AppDeletionUtil.deleteLayoutEntry(deleteAppParams.getAppId());
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)){
			//Delete zfs files corresponding to the creator-Files whose ids are present in zfsFilePath
			AppDeletionUtil.deleteZFSFiles(zfsFilePath, deleteAppParams.getDeletionSource());
			//delete stratus files corresponding to the appid
			AppDeletionUtil.deleteStratusFiles(deleteAppParams.getAppId());
		}

		// Cassandra cleanup for the owner and app runs last, after every metadata and file step.
		AppCQLCleanupApi appCqlCleanupApi = CassandraCleanup.getAppCQLCleanupApi(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getAppId());
		appCqlCleanupApi.doCleanup();
	}
}
