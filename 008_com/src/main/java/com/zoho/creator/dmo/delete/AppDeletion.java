/*
 * Deletes a Creator application either in two phases or all at once. In the phased path, doDelete
 * validates the app, runs the pre-deletion steps, and creates two schedules: one for prediction
 * model deletion and one that later runs AppDeletionTask. When called with isViaScheduleTask set,
 * doDelete runs only the meta deletion. doInstantDelete runs pre-deletion, model deletion, meta
 * deletion and data deletion inline through CleanupManager. Both paths share a per-app file path
 * that pre-deletion fills with file ids, and both remove that file and rethrow on any failure.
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
import com.zoho.creator.taskqueue.util.TQUtil;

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
	private String zfsFilePath;
	
	/**
	 * Static and shared by all instances, so the public static phase methods can use it without an
	 * AppDeletion object.
	 */
	private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();

	private AppDeletion(DeleteAppParams params) {
		this.params = params;
		// For app id 42 this is "/fileInfo_42.txt". The phased path writes it during pre-deletion
		// and later passes it to deleteZFSFiles in doMetaDeletion, so both phases must be built
		// from the same app id.
		zfsFilePath = "/fileInfo_" + params.getAppId() + ".txt";
	}

	public static AppDeletion getInstance(DeleteAppParams params) {
		return new AppDeletion(params);
	}

	public void doDelete() throws Exception {

		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion started. App ID :: {0}", params.getAppId());
			// A direct call performs only the first phase, and the call flagged by
			// isViaScheduleTask performs only the second, so validation is not run then.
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
			
			// Removes a partly or fully written file-id list so a failed attempt leaves no
			// leftover file for this app id.
			if(CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			throw e;
		}
	}

	public void doInstantDelete() throws Exception {

		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: Instant App Deletion started for App ID :: {0}",
					params.getAppId());

			// An app already marked deleted is skipped and still logged as completed.
			if (!AppDeletionUtil.isAppDeleted(params.getAppId())) {
				// Set before the CleanupManager calls below, which receive params and so see this
				// source.
				params.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_INSTATNT_APP_DELETION);
				Set<String> formTableNames = new HashSet<String>();
				Set<String> relTableNames = new HashSet<String>();
				ArrayList<String> compositeTableDetails = new ArrayList<String>();

				// Fills the three collections with form, relationship and composite table details
				// up front; they are used only by the final data deletion step.
				CleanupManager.fillAppDataDeletionDetails(params, relTableNames, formTableNames, compositeTableDetails);
				CleanupManager.doDeletionPreProcess(params, zfsFilePath);
				// Models are removed inline here, whereas the phased path only schedules their
				// removal.
				CleanupManager.doZiaModelDeletion(params.getAppId(), params.getAppOwnerZuid());
				CleanupManager.doAppMetaDeletion(params, zfsFilePath);
				CleanupManager.doAppDataDeletion(formTableNames, relTableNames, compositeTableDetails,
						params.getAppOwnerZuid());
			}

			LOGGER.log(Level.SEVERE, "[APP DELETION] :: Instant App Deletion completed for App ID :: {0}",
					params.getAppId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", e);
			if(CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			throw e;
		}
	}

	/**
	 * Method to check whether app is deletable or not
	 * 
	 * @throws Exception
	 */
	private void validateDeletion() throws Exception {

		if (AppDeletionUtil.isAppDeleted(params.getAppId())) {
			throw new Exception("[APP DELETION] App is already marked as deleted.");
		}
		// The owner zuid string is parsed as a long to look up the owner's user record, so a
		// non-numeric value throws NumberFormatException.
		ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance()
				.getZCUsersBySpaceId(Long.parseLong(params.getAppOwnerZuid()));

		// A null user record passes this check; only a found service creator client account blocks
		// deletion.
		if (serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {

			LOGGER.log(Level.SEVERE, "[APP DELETION - DEVELOPER] returning since service account cant be deleted : ownerZuid : {0}", params.getAppOwnerZuid());
			throw new Exception("App in Service Creator Client Account cannot be deleted");
		}
	}

	/**
	 * Method to schedule deletion of the app's prediction models
	 * 
	 * @throws Exception
	 */
	private void createZiaModelDeletionSchedule() throws Exception {
		
		try {
			Long scheduleID = deletionAdapter.createZiaModelDeletionSchedule(params.getAppId());
			// The schedule id is only logged. A failure is logged and rethrown, so doDelete stops
			// before creating the meta deletion schedule.
			LOGGER.log(Level.SEVERE, "[APP DELETION] : : Schedule created for Model Deletion for the Application {0} with schedule ID ::: {1} ::: ", new Object[] { params.getAppId().toString(), scheduleID.toString() });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] : : Exception while scheduling Prediction Model deletion during App Delete ::: Message:: {0} Exception:: {1}", new Object[] {e.getMessage(), e});
			throw e;
		}
	}

	/**
	 * Method to create app deletion schedule
	 * 
	 * @throws Exception
	 */
	private void createMetaDeletionSchedule() throws Exception {

		LOGGER.log(Level.SEVERE, "[APP DELETION]  Creating Schedule. App ID :: {0}", params.getAppId());
		// The execution time is the current time in milliseconds plus APP_DELETION_SCHEDULE_TIME.
		long execTime = System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME;

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Each input is a name, a type tag and a string value, and numbers are passed as their
		// decimal text.
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(params.getAppId()));
		zcSystemSchedule.addScheduleInput("LINK_NAME", "STRING", params.getLinkName());
		zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", params.getAppOwnerZuid());
		zcSystemSchedule.addScheduleInput("LOGIN_ZUID", "STRING", params.getLoginZuid());

		// PACKAGE_ID is added only when the app has a package, so a null package id is left out
		// rather than sent as text.
		if (params.getPackageId() != null) {
			zcSystemSchedule.addScheduleInput("PACKAGE_ID", "LONG", String.valueOf(params.getPackageId()));
		}
		zcSystemSchedule.create("AppDeletionTask", "com.zoho.creator.dmo.task.AppDeletionTask", execTime);

	}

	/**
	 * 1. Disable the package. 2. Delete portal domains. 3. Hide the app from
	 * listing. 4. Disable user schedules. 5. Disable analytics reports.
	 * 6. Update record count. 7. Delete app backup schedules. 8. Remove task
	 * queue function mapping. 9. Migrate app deletion reference models.
	 * 10. Write the ids of files to be deleted into the zfs file.
	 */
	public static void doPreDeletionProcess(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {

		if (deleteAppParams.getPackageId() != null) {
			deletionAdapter.disablePackage(deleteAppParams.getPackageId());
		}

		deletionAdapter.deletePortalDomains(deleteAppParams.getLinkName());

		AppDeletionUtil.hideAppFromListing(deleteAppParams.getAppId());

		deletionAdapter.disableUserSchedules(deleteAppParams.getAppId());
		deletionAdapter.disableAnalyticsReport(deleteAppParams.getAppId());

		if (deleteAppParams.getUpdateRecordCount()) {
			deletionAdapter.reduceRecordCount(deleteAppParams.getAppId());
		}
		BackupUtil.deleteBackupSchedules(deleteAppParams.getAppId());
		TQUtil.removeTaskQueueFunctionMapping(deleteAppParams.getAppId());
		deletionAdapter.migrateAppDeletionRefModels(deleteAppParams.getAppId());

		// File ids are written only when the deletion does not come from account deletion;
		// doMetaDeletion applies the same test before deleting zfs and stratus files.
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {
			List<Long> fileIds = AppDeletionUtil.getFilesIdsToBeDeleted(deleteAppParams.getAppId());
			Iterator<Long> fileIdsIter = fileIds.iterator();
			// Writes one decimal id per line. Try-with-resources closes the writer and the file
			// stream even when a write fails, and the error is then logged and rethrown.
			try (BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(CreatorFileAPI.getInstance().addFile(zfsFilePath)))) {
				while (fileIdsIter.hasNext()) {
					Long fileId = fileIdsIter.next();
					bf.write(fileId.toString() + "\n");
				}
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[APP DELETION] Exception while writing input in file ::", e);
				throw e;
			}
		}

	}

	/**
	 * 1. Delete the package. 2. Delete user schedules. 3. Delete components from
	 * meta DB. 4. Delete portals. 5. Delete app widgets. 6. Delete custom themes.
	 * 7. Delete entries of application pages. 8. Delete entries of application
	 * layout. 9. Delete zfs files. 10. Delete stratus files. 11. Clean up the
	 * app's Cassandra data.
	 * 
	 * @param deleteAppParams
	 * @throws Exception
	 */
	public static void doMetaDeletion(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {

		if (deleteAppParams.getPackageId() != null) {
			deletionAdapter.deletePackage(deleteAppParams.getPackageId());
		}

		deletionAdapter.deleteUserSchedules(deleteAppParams.getAppId());
		AppDeletionUtil.deleteDBComponents(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid(),deleteAppParams.getDeletionSource());
		deletionAdapter.deletePortals(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid());
		deletionAdapter.deleteApplicationWidgets(deleteAppParams.getAppId());

		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {
			// Custom theme files are skipped for account deletion. A null login zuid is passed as
			// null, while the owner zuid must parse as a long.
			deletionAdapter.deleteCustomThemeFiles(Long.parseLong(deleteAppParams.getAppOwnerZuid()),
			deleteAppParams.getLoginZuid() == null ? null : Long.parseLong(deleteAppParams.getLoginZuid()), deleteAppParams.getAppId());	
		}
		
		AppDeletionUtil.deleteApplicationPages(deleteAppParams.getAppId());
		AppDeletionUtil.deleteLayoutEntry(deleteAppParams.getAppId());
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {
			AppDeletionUtil.deleteZFSFiles(zfsFilePath,deleteAppParams.getDeletionSource());
			deletionAdapter.deleteStratusFiles(deleteAppParams.getAppId());
		}

		// Cassandra cleanup runs last and for every deletion source, after all meta and file
		// deletions above have finished.
		AppCQLCleanupApi appCqlCleanupApi = CassandraCleanup.getAppCQLCleanupApi(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getAppId());
		appCqlCleanupApi.doCleanup();
	}
}
