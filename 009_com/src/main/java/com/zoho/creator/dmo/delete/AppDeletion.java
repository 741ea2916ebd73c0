/*
 * Deletes an application in two phases, or in both at once. In the first phase, doDelete checks
 * that the app is not already deleted and runs the current-thread steps. These disable the
 * package, remove sharing, hide the app, disable schedules and write the app's file ids to an id
 * file. It then schedules deletion of the app's prediction models and creates a delayed system
 * schedule carrying the app's inputs. When params mark the call as coming from a scheduled task,
 * doDelete instead runs the schedule-thread phase, which removes the package, schedules, DB rows,
 * themes, portal and external components. The id file, named from the app id, links the two
 * phases, and a failing call removes it so that a retry can write it again.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeletion {

	private static final Logger LOGGER = Logger.getLogger(AppDeletion.class.getName());
	/**
	 * Holds every input both phases need: app id, link name, owner and login zuids, the optional
	 * package id and the flags.
	 */
	private DeleteAppParams params;
	/**
	 * Built from the app id, so app 42 gives "/fileInfo_42.txt". The first phase writes it and the
	 * second phase passes it to deleteExternalComponents.
	 */
	private String zfsFilePath;

	private AppDeletion(DeleteAppParams params) {
		this.params = params;
		this.zfsFilePath = AppDeletionConstants.ZFS_FILE_PATH_PREFIX+params.getAppId()+AppDeletionConstants.FILE_EXTENSION_TXT;
	}

	/**
	 * Returns a new instance on each call, so instances share no state beyond the file store.
	 */
	public static AppDeletion getInstance(DeleteAppParams params) {
		return new AppDeletion(params);
	}

	public void doDelete() throws Exception {

		// Starts true so that a failure in the scheduled phase never deletes the id file. In the
		// first phase it records whether the file was there before this call.
		boolean idFileExisted = true;
		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion started. App ID :: {0}", new Object[] { params.getAppId()});
			if (!params.isViaScheduleTask()) {
				idFileExisted = CreatorFileAPI.getInstance().isFileExist(zfsFilePath);
				// The file's existence is captured before this check, so the catch block can tell
				// a file this call wrote from an older one.
				if (AppDeletionUtil.isAppDeleted(params.getAppId())) {
					throw new Exception("[APP DELETION] App has been already deleted.");
				}

				// The id file must be written here before the schedule is created, because the
				// delayed phase deletes external components from it.
				handleCurrentThreadDeletion();

				createZiaSchedule();

				createSchedule();

				LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion scheduled. App ID :: {0}", new Object[] { params.getAppId() });
			} else {

				handleScheduleThreadDeletion();
				
				LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion complete. App ID :: {0}", new Object[] { params.getAppId() });
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", ex);
			// Removing an id file written by this first-phase call lets a retry write it again
			// instead of failing with "File already exist."
			if(!idFileExisted && CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			// The caught exception is rethrown unchanged, so callers still see the failure after
			// cleanup.
			throw ex;
		} 
	}
	
	/**
	 * Runs both phases in one call without creating a delayed schedule. An app that is already
	 * deleted is only logged as complete, where doDelete would throw.
	 */
	public void doInstantDelete() throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion started. App ID :: {0}", new Object[] { params.getAppId()});
			if (!AppDeletionUtil.isAppDeleted(params.getAppId())) {

				handleCurrentThreadDeletion();

				createZiaSchedule();

				handleScheduleThreadDeletion();
			}
			LOGGER.log(Level.SEVERE, "[APP DELETION] :: App Deletion complete. App ID :: {0}", new Object[] { params.getAppId() });
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[APP DELETION] Error while deleting App :: ", ex);
			// Unlike doDelete, this removes the id file whenever it exists, even one that was
			// present before this call.
			if(CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			throw ex;
		} 
	}


	private void handleCurrentThreadDeletion() throws Exception {
		LOGGER.log(Level.SEVERE, "[APP DELETION] Deleting App via Current thread. App ID :: {0}", new Object[] { params.getAppId()});
		// For package apps, an owner that is a service client account stops deletion with a
		// DataAccessException. A non-numeric owner zuid fails parseLong, and both errors are
		// logged and rethrown.
		if(params.getPackageId() != null) {
			try {
				ZCUsers serviceUser=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(params.getAppOwnerZuid()));
				if(serviceUser!=null && serviceUser.isServiceCreatorClientAccount()) {
					LOGGER.log(Level.SEVERE,"[APP DELETION - DEVELOPER] returning since service account cant be deleted : ownerZuid : {0}",new Object[] {params.getAppOwnerZuid()});
					throw new DataAccessException();
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[APP DELETION - DEVELOPER] Error while checking service customer ",e);
				throw e;
			}
			// The package is disabled only after the owner check passes.
			PackageUtil.disablePackage(params.getPackageId());
		}



		DataObject userList = AppCreatorAuthUtil.getSharedUsers(params.getAppId());
		AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList, params.getAppId());

		ClientPortalUtil.deletePortalDomains(params.getLinkName());

		BusinessUtil.hideAppFromListing(params.getAppId(), params.getAppOwnerZuid());
		String li = params.getLinkName();
		// Link names longer than 30 characters are cut, so a 35-character name keeps its first 30
		// characters and app 42 gives "<30 chars>-42".
		if (li.length() > 30) {
			li = li.substring(0, 30);
		}
		String modifiedAppLinkName = li + "-" + params.getAppId();
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(modifiedAppLinkName);
		DataObject grpsList = AppCreatorAuthUtil.getSharedGroups(params.getAppId());
		ShareUtil.deleteGroupSharingInfoInCassandra(grpsList, params.getAppId());
		ScheduleIntegrationUtil.disableAllUserSchedules(params.getAppId());
		ReportsUtil.disableAnalyticsReport(params.getAppId());
		// Record counts are reduced only when the caller asks for it.
		if (params.getUpdateRecordCount()) {
			RecordCountUtil.reduceCountForApp(params.getAppId().longValue());
		}

		List<String> filePaths = AppDeletionUtil.getFilePathsToBeDeleted(params.getAppId());
		List<Long> fileIds = AppDeletionUtil.getFilesIdsToBeDeleted(params.getAppId());
		// The total size of the app's files is passed to checkAndUpdFileAttCnt before any file is
		// removed.
		long filePathsSize = AppDeletionUtil.getSizeFromFilePaths(filePaths);
		
		BusinessUtil.checkAndUpdFileAttCnt(params.getAppOwnerZuid(), filePathsSize, false);
			
		Iterator<String> fileIter = filePaths.iterator();
		Iterator<Long> fileIdsIter = fileIds.iterator();
		// An existing id file makes this phase throw "File already exist.", which is why doDelete
		// removes a file its own failed call created.
		if(!CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
			// One file id per line, read later when the external components are deleted
			try (BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(CreatorFileAPI.getInstance().addFile(zfsFilePath)))) {
				Long fileId=null;
				while (fileIdsIter.hasNext()) {
					try {
						fileId = fileIdsIter.next();
						String input = fileId.toString() + "\n";
						bf.write(input);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,"[APP DELETION] Exception while writing fileIds in file ::",e);
						throw e;
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[APP DELETION] Exception while writing input in file ::",e);
				throw e;
			}
			
			// Backup schedules are deleted only after every file id has been written.
			BackupUtil.deleteBackupSchedules(params.getAppId());
		} else {
			throw new Exception("[APP DELETION] File already exist.");
		}
	}

	private void createSchedule() throws Exception {
		LOGGER.log(Level.SEVERE, "[APP DELETION]  Creating Schedule. App ID :: {0}", new Object[] { params.getAppId()});
		// The run time is now plus the configured delay in days plus one minute.
		long execTime = System.currentTimeMillis() + (AppDeletionConstants.APP_DELETION_SCHEDULE_TIME);

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Each input is given as a name, a type and a string value. The scheduled task rebuilds
		// params from these inputs.
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(params.getAppId()));
		zcSystemSchedule.addScheduleInput("LINK_NAME", "STRING", params.getLinkName());
		zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", params.getAppOwnerZuid());
		zcSystemSchedule.addScheduleInput("LOGIN_ZUID", "STRING", params.getLoginZuid());
		// PACKAGE_ID is sent only for package apps, so the scheduled run sees a null package id
		// otherwise.
		if(params.getPackageId() != null) {
			zcSystemSchedule.addScheduleInput("PACKAGE_ID", "LONG", String.valueOf(params.getPackageId()));
		}
		zcSystemSchedule.create("AppDeletionTask", "com.zoho.creator.dmo.task.AppDeletionTask", execTime);
	}

	private void handleScheduleThreadDeletion() throws Exception {

		LOGGER.log(Level.SEVERE, "[APP DELETION] Deleting App via ScheduleThread AppId:: {0}", new Object[] { params.getAppId()});
		if(params.getPackageId() != null) {
			PackageUtil.deletePackage(params.getPackageId());
		}
		// Both checked scheduler exceptions are turned into DataAccessException, keeping only
		// their message.
		try {
			ScheduleIntegrationUtil.deleteAllUserSchedules(params.getAppId());
		} catch (MetaDataException e1) {
			LOGGER.log(Level.SEVERE,"Error while deleting user schedules ", e1);
			throw new DataAccessException(e1.getMessage());
		} catch (ScheduleConfigureException e1) {
			LOGGER.log(Level.SEVERE,"Error while deleting user schedules ",e1);
			throw new DataAccessException(e1.getMessage());
		}
		
		// Widget UUIDs are read before the DB components are removed and are passed to the
		// external deletion at the end.
		List<String> widgetAppUUIDs = AppDeletionUtil.getWidgetInfo(params.getAppId());
		
		AppDeletionUtil.deleteDBComponents(params.getAppId(), params.getAppOwnerZuid());
		LOGGER.log(Level.SEVERE, "End deletion of creator DB components. AppId:: {0} ", new Object[] { params.getAppId()});

		try {
			// A null login zuid is passed as null. The owner zuid must be numeric.
			CustomThemeUtil.handleCustomThemeFileDeletion(Long.parseLong(params.getAppOwnerZuid()),
					params.getLoginZuid() == null ? null : Long.valueOf(Long.parseLong(params.getLoginZuid())), params.getAppId());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while deleting custom theme files while app deletion :: Message:: {0} Exception:: {1} ", new Object[] { ex.getMessage(), ex });
			throw ex;
		}
		try {
			ClientPortalUtil.deletePortalForAppDeletion(params.getAppId(), params.getAppOwnerZuid() );
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Error while deleting portal ",ex);
			throw ex;
		}
		
		Criteria delCriteria=CDACriteria.get( new Column("WebApplication", "APPLICATION_ID"), params.getAppId(), 0);
		// Removes the app's WebApplication row matching the app id, after the portal and theme
		// steps.
		AppCreatorUtil.getPersistenceLite().delete(delCriteria);
		
		try {
			LOGGER.severe("[APP DELETION] External Components Deletion starts. ");
			// Runs last, deleting the files listed in the id file and the collected widgets.
			AppDeletionUtil.deleteExternalComponents(zfsFilePath, widgetAppUUIDs);
			LOGGER.severe("[APP DELETION] External Components Deletion ends.");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
	}
    
    /**
     * Returns true when a WebApplication row exists with this app id and APP_TYPE 6. Query errors
     * are logged and rethrown.
     */
    private boolean isSandboxApp() throws Exception {

		boolean isSandboxApp = false;
        try {
            SelectQuery selectQuery = (SelectQuery) new SelectQueryImpl((Table) new Table("WebApplication"));
            selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APP_TYPE"));
            Criteria selectCriteria =  CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), params.getAppId(), 0);
            selectCriteria = selectCriteria.and(CDACriteria.get((Column) new Column("WebApplication", "APP_TYPE"), Integer.valueOf(6), 0));
            selectQuery.setCriteria(selectCriteria);
            try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                if (dataSet.next()) {
                    isSandboxApp = true;
                }
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"APP DELETION ISSUE:: Error in fetching sandbox details::",ex);
            throw ex;
        }
        return isSandboxApp;
    }

	private void createZiaSchedule() throws Exception {
		// Schedules deletion of the prediction models associated with the app
		try {
			// The app's model ids are looked up and handed to the scheduler. Any error is
			// rethrown, so it stops the deletion that called this.
			Long scheduleID = ZiaPredictionManager.scheduleModelDeletion(ZiaPredictionManager.getPredictionModelIDs(params.getAppId()), Boolean.TRUE);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-STATUS] : : : Schedule created for Model Deletion for the Application {0} with schedule ID ::: {1} ::: ", new Object[]{params.getAppId().toString(), scheduleID.toString()});
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : Exception while scheduling Prediction Model deletion during App Delete ::: Message:: {0} Exception:: {1}", new Object[]{e.getMessage(), e});
			throw e;
		}
	}
    
}
