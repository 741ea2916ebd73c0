package com.zoho.creator.dmo.delete;

import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.cassandra.AppCQLCleanupApi;
import com.zoho.creator.dmo.cassandra.CassandraCleanup;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Deletes an app either in stages, with the later work left to schedules (doDelete), or all at
 * once (doInstantDelete).
 */
public class AppDeletion {

	private static final Logger LOGGER = Logger.getLogger( AppDeletion.class.getName() );
	private DeleteAppParams params;
	/**
	 * One adapter instance is shared by all AppDeletion objects and by the static steps.
	 */
	private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();
	private AppDeletion(DeleteAppParams params){	
		this.params =  params;
	}

    /**
     * Returns a new instance of AppDeletion initialized with the provided DeleteAppParams.
     *
     * @param params The DeleteAppParams containing the necessary parameters for deletion.
     * @return An instance of AppDeletion.
     */
	public static AppDeletion getInstance(DeleteAppParams params){
		return new AppDeletion(params);
	}


    /**
     * Deletes an application using the provided deletion parameters, following a soft deletion approach.
     *
     * When not invoked via the schedule task, this method performs the following steps:
     * 1. Validates the deletion by checking whether the application is already deleted and whether it belongs to a Service Creator client account.
     * 2. Conducts pre-deletion processes, including deleting backup schedules and unmapping task queues.
     * 3. Creates a deletion schedule for Prediction Models.
     * 4. Checks if meta deletion should be restricted during the DCM process.
     * 5. If not restricted, creates a meta deletion schedule.
     * When invoked via the schedule task, the meta deletion is performed directly.
     *
     * @throws Exception if an error occurs during the deletion process, such as validation failure or an issue during pre-deletion steps.
     */
	public void doDelete() throws Exception{
		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion started. App ID :: {0}", new Object[] {params.getAppId()});

			// Only the first call validates and hides the app. A call with viaScheduleTask set
			// runs meta deletion alone, with no validation and no pre-processing.
			if(!params.isViaScheduleTask()) {
				validateDeletion();
				doPreDeletionProcess(params);
				createZiaModelDeletionSchedule();			//Soft delete approach. Create a schedule for ZIA Models deletion

				// When the restriction applies, no meta-deletion schedule is created.
				// Pre-processing and the Zia schedule have already taken effect by then.
				if(!DCMUtil.shouldRestrictMetaDeletionTask()) {		//Restrict creation of Schedule during DCMProcess
					createMetaDeletionSchedule();
				}
			}
			else {
				doMetaDeletion(params);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", e);
			throw e;
		}
	}

    /**
     * Deletes an application using the provided deletion parameters, following a hard deletion approach.
     *
     * This method performs the following steps:
     * 1. Checks if the application is already deleted to avoid unnecessary processing.
     * 2. Retrieves relation table names, form table names, and composite table details for app data deletion.
     * 3. Performs pre-deletion processes, including deleting backup schedules and unmapping task queues.
     * 4. Executes Zia Models deletion, meta deletion and data deletion, in a hard deletion approach.
     *
     * @throws Exception if an error occurs during the deletion process, such as validation failure or an issue during deletion steps.
     */
	public void doInstantDelete() throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: Instant App Deletion started for App ID :: {0}", new Object[] {params.getAppId()});
			// Unlike validateDeletion, an already deleted app is not an error here. Nothing is
			// deleted, and the completion message is still logged.
			if(!AppDeletionUtil.isAppDeleted(params.getAppId())) {
				// This overwrites whatever deletion source the caller set.
				params.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_INSTATNT_APP_DELETION);
				Set<String> formTableNames = new HashSet<>();
				Set<String> relTableNames = new HashSet<>();
				ArrayList<String> compositeTableDetails = new ArrayList<>();
				// Table details are gathered before any step runs and passed to data deletion,
				// which runs last after meta deletion.
				CleanupManager.fillAppDataDeletionDetails(params, relTableNames, formTableNames, compositeTableDetails);
				CleanupManager.doDeletionPreProcess(params);
				CleanupManager.doZiaModelDeletion(params.getAppId(), params.getAppOwnerZuid());
				CleanupManager.doAppMetaDeletion(params);
				CleanupManager.doAppDataDeletion(formTableNames, relTableNames, compositeTableDetails, params.getAppOwnerZuid());
			}
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: Instant App Deletion completed for App ID :: {0}", new Object[] {params.getAppId()});
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", e);
			throw e;
		}
	}

    /**
     * Validates the deletion process by checking if the application is already deleted
     * or if the application belongs to a Service Creator client account.
     *
     * This method performs the following validation steps:
 		* 1. Verifies if the application is already marked as deleted. If it is, an exception is thrown to prevent a second deletion attempt.
 		* 2. Retrieves the service user associated with the application owner and checks if it is a Service Creator client account.
     *
     * @throws Exception if the application is already deleted or if it belongs to a Service Creator client account.
     */
	private void validateDeletion() throws Exception {
		if(AppDeletionUtil.isAppDeleted(params.getAppId())) {							//Check if App is already deleted. Throw an exception if App is already deleted
			throw new Exception("[APP DELETION] App is already marked as deleted.");
		}
		// The owner zuid must be numeric, or parseLong throws. A missing user record lets the
		// deletion continue.
		ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(params.getAppOwnerZuid()));
		if(serviceUser != null) {
			if(serviceUser.isServiceCreatorClientAccount()) {
				LOGGER.log(Level.SEVERE, "[APP DELETION - DEVELOPER] returning since service account cant be deleted : ownerZuid : {0}", new Object[] {params.getAppOwnerZuid()});
				throw new Exception("App in Service Creator Client Account cannot be deleted");	//Service Creator client account app can't be delete
			}
		}
	}

    /**
     * Creates a schedule for the deletion of Zia Models associated with the specified application.
     *
     * This method performs the following steps:
     * 1. Calls `deletionAdapter.createZiaModelDeletionSchedule` to create a schedule for the deletion of Zia Models.
     * 2. Retrieves the scheduled ID from the adapter to track the created schedule.
     * 3. Logs the schedule ID and application ID for informational purposes.
     * 4. Logs an error message and rethrows the exception if an error occurs during the scheduling process.
     *
     * @throws Exception if an error occurs while creating the Zia Model Deletion Schedule.
     */
	private void createZiaModelDeletionSchedule() throws Exception {
		try {
			Long scheduleID = deletionAdapter.createZiaModelDeletionSchedule(params.getAppId());

			LOGGER.log(Level.SEVERE, "[APP DELETION] : : Schedule created for Model Deletion for the Application {0} with schedule ID ::: {1} ::: ",
								new Object[] {params.getAppId().toString(), scheduleID.toString()});
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] : : Exception while scheduling Prediction Model deletion during App Delete ::: Message:: {0} Exception:: {1}",
					new Object[] {e.getMessage(), e});
			throw e;
		}
	}

    /**
     * Creates a scheduled task for the deletion of meta data associated with the specified application.
     *
     * This method performs the following steps:
     * 1. Logs the creation of a schedule, including the application ID.
     * 2. Calculates the executing time for the schedule by adding a predefined interval to the current system time.
     * 3. Retrieves an instance of SystemScheduler and adds necessary schedule inputs, including application ID,
 		*    link name, application owner's ID, login ID, and optionally the package ID.
     * 4. Creates a schedule with the given name ("AppDeletionTask") and class
     *    ("com.zoho.creator.dmo.task.AppDeletionTask"), associating it with the calculated execution time.
     *
     * @throws Exception if an error occurs during the scheduling process.
     */
	private void createMetaDeletionSchedule() throws Exception {
		LOGGER.log(Level.SEVERE, "[APP DELETION]  Creating Schedule. App ID :: {0}", new Object[] {params.getAppId()});
		// The delay is APP_DELETION_SCHEDULE_TIME milliseconds. With a timing of 1 day, the task
		// runs 24 hours and 1 minute from now.
		long execTime = (System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME);
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(params.getAppId()));
		zcSystemSchedule.addScheduleInput("LINK_NAME", "STRING", params.getLinkName());
		zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", params.getAppOwnerZuid());
		zcSystemSchedule.addScheduleInput("LOGIN_ZUID", "STRING", params.getLoginZuid());
		// PACKAGE_ID is the only optional input. The other four are always added, even when their
		// values are null.
		if(params.getPackageId() != null) {
			zcSystemSchedule.addScheduleInput("PACKAGE_ID", "LONG", String.valueOf(params.getPackageId()));
		}
		// The task name and class name identify the task that the scheduler later runs with these
		// inputs.
		zcSystemSchedule.create("AppDeletionTask", "com.zoho.creator.dmo.task.AppDeletionTask", execTime);
	}

    /**
     * Performs pre-deletion processes for the specified application.
     *
     * This method executes the following pre-deletion steps:
 		* 1. Disables the package associated with the application if a package ID is specified.
 		* 2. Deletes the portal domains and hides the application from listing.
 		* 3. Disables user schedules and analytics reports associated with the application.
 		* 4. Reduces the application's record count if specified.
 		* 5. Deletes backup schedules associated with the application.
 		* 6. Unmaps task queues and associated functions related to the application.
 		* 7. Migrates app deletion reference models.
     *
     * @throws Exception if an error occurs during any of the pre-deletion processes.
     */
	public static void doPreDeletionProcess(DeleteAppParams deleteAppParams) throws Exception {
		// The package is only disabled here. It is deleted later in doMetaDeletion.
		if(deleteAppParams.getPackageId() != null) {
			deletionAdapter.disablePackage(deleteAppParams.getPackageId());
		}
		deletionAdapter.deletePortalDomains(deleteAppParams.getLinkName());
		AppDeletionUtil.hideAppFromListing(deleteAppParams.getAppId());
		deletionAdapter.disableUserSchedules(deleteAppParams.getAppId());
		deletionAdapter.disableAnalyticsReport(deleteAppParams.getAppId());

		// Account deletion sets this flag to false, so record counts are reduced only for
		// deletions that set it to true.
		if(deleteAppParams.getUpdateRecordCount()) {					//For normal app deletion
			deletionAdapter.reduceRecordCount(deleteAppParams.getAppId());
		}
		deletionAdapter.deleteBackupSchedules(deleteAppParams.getAppId());				//Remove Backup Schedules
		deletionAdapter.unmapTaskQueuesFunctions(deleteAppParams.getAppId());			//Task Queue Unmapping
		deletionAdapter.migrateAppDeletionRefModels(deleteAppParams.getAppId());
	}

    /**
     * Performs metadata deletion processes for the specified application.
     *
     * This method executes the following metadata deletion steps:
 		* 1. Deletes ZFS and Stratus files associated with the application if the deletion source is not from account deletion.
 		* 2. Deletes the package associated with the application if a package ID is specified.
 		* 3. Deletes user schedules associated with the application.
 		* 4. Deletes associated database components related to the application.
 		* 5. Deletes portals associated with the application.
 		* 6. Deletes application widgets related to the application.
 		* 7. Deletes custom theme files if the deletion source is not from account deletion.
 		* 8. Deletes application pages and layout entries related to the application.
 		* 9. Performs CQL cleanup for the application.
     *
     * @throws Exception if an error occurs during any of the metadata deletion processes.
     */
	public static void doMetaDeletion(DeleteAppParams deleteAppParams) throws Exception {
		// Account deletion skips ZFS and Stratus file deletion, and below it also skips custom
		// theme file deletion.
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {
			AppDeletionUtil.deleteZfsFiles(deleteAppParams.getAppId());					//ZFS Deletion
			deletionAdapter.deleteStratusFiles(deleteAppParams.getAppId());				//Stratus Deletion
		}
		if(deleteAppParams.getPackageId() != null) {
			deletionAdapter.deletePackage(deleteAppParams.getPackageId());				//Package Deletion
		}
		deletionAdapter.deleteUserSchedules(deleteAppParams.getAppId());				//User Schedules Deletion
		AppDeletionUtil.deleteDBComponents(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid(), deleteAppParams.getDeletionSource()); //DB Components Deletion
		deletionAdapter.deletePortals(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid());		//Portals Deletion
		deletionAdapter.deleteApplicationWidgets(deleteAppParams.getAppId());
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {
			// A null login zuid is passed on as null instead of being parsed.
			deletionAdapter.deleteCustomThemeFiles(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getLoginZuid() == null ? null : Long.valueOf(Long.parseLong(deleteAppParams.getLoginZuid())), deleteAppParams.getAppId());
		}
		AppDeletionUtil.deleteApplicationPages(deleteAppParams.getAppId());
		AppDeletionUtil.deleteLayoutEntry(deleteAppParams.getAppId());

		// Cassandra cleanup runs last, after all other metadata removal steps.
		AppCQLCleanupApi appCqlCleanupApi = CassandraCleanup.getAppCQLCleanupApi(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getAppId());
		appCqlCleanupApi.doCleanup();
	}
}
