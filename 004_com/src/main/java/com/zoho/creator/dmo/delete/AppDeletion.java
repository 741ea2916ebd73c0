/*
 * Deletes an application in two phases, with every input taken from DeleteAppParams. The first
 * phase runs in the caller's thread. It disables any package, revokes sharing, hides the app,
 * disables schedules and writes the IDs of files to delete into a per-app file in file storage,
 * then schedules Zia model deletion and a system task that finishes the job later. The second
 * phase runs when params mark the call as coming from that task; it deletes the package, database
 * components, themes, portal, widgets, pages and stored files. doInstantDelete runs both phases
 * back to back, and both entry points remove the per-app file on failure before rethrowing.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormAIUtil;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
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
	 * Every step reads its app ID, link name, owner and login ZUIDs, package ID and deletion
	 * source from here.
	 */
	private DeleteAppParams params;
	/**
	 * Built only from the app ID, so app 123 gives "/fileInfo_123.txt". A later instance built for
	 * the scheduled phase computes the same path the first phase wrote to.
	 */
	private String zfsFilePath;
	/**
	 * Private, so getInstance is the only way in; it builds a new instance on every call and keeps
	 * no cache.
	 */
	private AppDeletion(DeleteAppParams params) {
		this.params = params;
		this.zfsFilePath = "/fileInfo_" + params.getAppId() + ".txt";
	}
	
	public static AppDeletion getInstance(DeleteAppParams params) {
		return new AppDeletion(params);
	}

	/**
	 * Perform App Deletion. 
	 * There are two ways we can delete the Application
	 * 1. Perform the preparatory deletion in the current thread and create a App Deletion Schedule for the rest
	 * 2. Perform the remaining deletion process when invoked from the schedule task
	 * @throws Exception
	 */
	public void doDelete() throws Exception {
		try {
			LOGGER.log(Level.SEVERE,"[APP DELETION] :: App Deletion started. App ID :: {0}",new Object[] { params.getAppId() });
			// The scheduled phase does not recheck isAppDeleted, because the first phase already
			// hid the app before this task was created.
			if(params.isViaScheduleTask()) {
				handleScheduleThreadDeletion();
				LOGGER.log(Level.SEVERE,"[APP DELETION] :: App Deletion complete. App ID :: {0}",new Object[] { params.getAppId() });
			} else {
				// Refuses a second request for an app already marked deleted, so its preparatory
				// steps and schedules are not created twice.
				if(AppDeletionUtil.isAppDeleted(params.getAppId())) {
					throw new Exception("[APP DELETION] App has been already deleted.");
				}
				// The preparatory phase must succeed before either schedule is created; if it
				// throws, nothing is scheduled.
				handleCurrentThreadDeletion();
				createZiaSchedule();
				createSchedule(); // Scheduling the remaining deletion separately.
				LOGGER.log(Level.SEVERE,"[APP DELETION] :: App Deletion scheduled. App ID :: {0}",new Object[] { params.getAppId() });
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[APP DELETION] Error while deleting App :: ", e);
			// handleCurrentThreadDeletion throws when this file already exists, so removing it on
			// failure lets a later attempt write the ID list again.
			if(CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			throw e;
		}
	}
	
	public void doInstantDelete() throws Exception {
		try {
			LOGGER.log(Level.SEVERE,"[APP DELETION] :: App Deletion started. App ID :: {0}",new Object[] { params.getAppId() });
			// An app already marked deleted is skipped without error, and the completion message
			// is still logged.
			if(!AppDeletionUtil.isAppDeleted(params.getAppId())) {
				handleCurrentThreadDeletion();				
				createZiaSchedule();
				// Unlike doDelete, no system task is created; the remaining deletion runs right
				// away in this thread.
				handleScheduleThreadDeletion();
			}
			LOGGER.log(Level.SEVERE,"[APP DELETION] :: App Deletion complete. App ID :: {0}",new Object[] { params.getAppId() });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[APP DELETION] Error while deleting App :: ", e);
			if(CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				CreatorFileAPI.getInstance().deleteFile(zfsFilePath);
			}
			throw e;
		}
	}
	
	private void handleCurrentThreadDeletion() throws Exception {
		LOGGER.log(Level.SEVERE,"[APP DELETION] Deleting App via Current thread. App ID :: {0}",new Object[] { params.getAppId() });
		// For a packaged app the owner ZUID must parse as a long. A parse failure or a service
		// client account raises an exception, which the catch logs and rethrows, so the package is
		// disabled only after the check passes.
		if(params.getPackageId() != null) {
			try {
				//Packaged applications of service accounts cant be deleted
				ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(params.getAppOwnerZuid()));
				if(serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {
					LOGGER.log(Level.SEVERE,"[APP DELETION - DEVELOPER] returning since service account cant be deleted : ownerZuid : {0}" , new Object[] { params.getAppOwnerZuid() });
					throw new DataAccessException();
				}
			} catch(Exception ex) {
				LOGGER.log(Level.SEVERE,"[APP DELETION - DEVELOPER] Error while checking service customer ", ex);
				throw ex;
			}
			PackageUtil.disablePackage(params.getPackageId());
		}
		// updateRecordCount is unboxed in doDeletionPreProcess, so a null value there throws
		// before any file IDs are collected.
		doDeletionPreProcess(params.getAppId(),params.getLinkName() ,params.getUpdateRecordCount());
		// Account deletion skips collecting file IDs, and no per-app file is written in that case.
		if(!params.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {			
			List<String> filePaths = AppDeletionUtil.getFilePathsToBeDeleted(params.getAppId());
			List<Long> fileIds = AppDeletionUtil.getFilesIdsToBeDeleted(params.getAppId());
			long filePathsSize = AppDeletionUtil.getSizeFromFilePaths(filePaths);
			// The owner's file attachment usage is updated with the total size of the app's file
			// paths before any file is removed.
			BusinessUtil.checkAndUpdFileAttCnt(params.getAppOwnerZuid(), filePathsSize, false);
			
			Iterator<String> filePathsIter = filePaths.iterator();		
			Iterator<Long> fileIdsIter = fileIds.iterator();
			
			// Duplicate guard: a leftover file means an earlier run wrote its list, so this run
			// stops instead of overwriting it.
			if(CreatorFileAPI.getInstance().isFileExist(zfsFilePath)) {
				throw new Exception("[APP DELETION] File already exist.");
			}
			// Writes one file ID per line. try-with-resources closes the writer, and any write
			// failure is logged at both levels and rethrown.
			try(BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(CreatorFileAPI.getInstance().addFile(zfsFilePath)))) {
				while(fileIdsIter.hasNext()) {
					Long fileId = null;
					try {
						fileId = fileIdsIter.next();
						bf.write(fileId.toString() + "\n");
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "[APP DELETION] Exception while writing fileIds in file ::", e);
						throw e;
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[APP DELETION] Exception while writing input in file ::", e);
				throw e;
			}		
		}
	}
	
	/**
	 * Static, so the preparatory steps can run without an instance. appLinkName must be non-null,
	 * because its length is read after it is passed to deletePortalDomains.
	 */
	public static void doDeletionPreProcess(Long appId, String appLinkName ,Boolean updateRecordCount) throws Exception {
		DataObject userList = AppCreatorAuthUtil.getSharedUsers(appId);
		AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList, appId);
		ClientPortalUtil.deletePortalDomains(appLinkName);
		AppDeletionUtil.hideAppFromListing(appId);
		String linkName = appLinkName;
		// Keeps at most 30 characters of the link name before adding the app ID. A 40-character
		// name keeps its first 30; "inventory" with app ID 55 becomes "inventory-55".
		if(linkName.length() > 30) {
			linkName = linkName.substring(0, 30);
		}
		String modifiedAppLinkName = linkName + "-" + appId;//No I18N
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(modifiedAppLinkName);
		DataObject grpsList = AppCreatorAuthUtil.getSharedGroups(appId);
		ShareUtil.deleteGroupSharingInfoInCassandra(grpsList, appId);
		ScheduleIntegrationUtil.disableAllUserSchedules(appId);
		ReportsUtil.disableAnalyticsReport(appId);
		// A null Boolean here throws NullPointerException on unboxing.
		if(updateRecordCount) {
			RecordCountUtil.reduceCountForApp(appId);
		}//ZMLApp Deletion
                if(FormAIUtil.isNewPredictionModelEnabled()) {
                    PredictionModelManager.migrateAppDeletionRefModels(appId);
                }
		BackupUtil.deleteBackupSchedules(appId);
	}
	
	private void createSchedule() throws Exception {
		LOGGER.log(Level.SEVERE,"[APP DELETION]  Creating Schedule. App ID :: {0}", new Object[] {params.getAppId()});
		// The scheduled task runs AppDeletionConstants.APP_DELETION_SCHEDULE_TIME milliseconds
		// after now.
		long execTime = System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// These inputs carry what the scheduled run needs to rebuild its parameters. PACKAGE_ID is
		// added only for packaged apps.
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(params.getAppId())); //No I18N
		zcSystemSchedule.addScheduleInput("LINK_NAME", "STRING", params.getLinkName()); //No I18N
		zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", params.getAppOwnerZuid()); //No I18N
		zcSystemSchedule.addScheduleInput("LOGIN_ZUID", "STRING", params.getLoginZuid());//No I18N
		if(params.getPackageId() != null) {
			zcSystemSchedule.addScheduleInput("PACKAGE_ID", "LONG",String.valueOf(params.getPackageId()));//No I18N
		}	
		zcSystemSchedule.create("AppDeletionTask","com.zoho.creator.dmo.task.AppDeletionTask",execTime);//No I18N
	}
	
	private void handleScheduleThreadDeletion() throws Exception {
		LOGGER.log(Level.SEVERE,"[APP DELETION] Deleting App via ScheduleThread AppId:: {0}", new Object[] {params.getAppId()});
		// The package, disabled in the first phase, is removed here before the app's own
		// components.
		if(params.getPackageId() != null) {
			PackageUtil.deletePackage(params.getPackageId());
		}
		doDeletionProcess(params.getAppId(), params.getAppOwnerZuid(), params.getLoginZuid(), params.getDeletionSource());
		// The file list is deleted through the same per-app path the first phase wrote, together
		// with the deletion source.
		AppDeletionUtil.deleteZFSFiles(zfsFilePath ,params.getDeletionSource());
		AppDeletionUtil.deleteStratusFiles(params.getAppId());
	}
	
	/**
	 * Each failure is logged and rethrown, so any later step is skipped once one step fails.
	 */
	public static void doDeletionProcess(Long appId, String appOwnerZuid, String loginZuid, AppBackupRestoreEnums.DeletionSource deletionSource) throws Exception {
		try {
			ScheduleIntegrationUtil.deleteAllUserSchedules(appId);
		} catch (MetaDataException e1) {
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e1);
			// Scheduler and metadata failures are rethrown as DataAccessException carrying only
			// the original message, not the cause.
			throw new DataAccessException(e1.getMessage());
		} catch (ScheduleConfigureException e1) {
			LOGGER.log(Level.SEVERE, "Error while deleting user schedules ", e1);
			throw new DataAccessException(e1.getMessage());
		}
		AppDeletionUtil.deleteDBComponents(appId, appOwnerZuid,deletionSource);
		LOGGER.log(Level.SEVERE, "End deletion of creator DB components. AppId:: {0} ", new Object[] {appId});
		if(!deletionSource.equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) {
			try {
				// The owner ZUID must parse as a long. A null login ZUID is passed on as null
				// rather than parsed.
				CustomThemeUtil.handleCustomThemeFileDeletion(Long.parseLong(appOwnerZuid), loginZuid == null ? null : Long.valueOf(Long.parseLong(loginZuid)), appId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while deleting custom theme files while app deletion :: Message:: {0} Exception:: {1} ", new Object[] { e.getMessage(), e });
				throw e;
			}
		}
		try {
			ClientPortalUtil.deletePortalForAppDeletion(appId, appOwnerZuid);
		}catch(Exception e1) {
			LOGGER.log(Level.SEVERE, "Error while deleting portal ", e1);
			throw e1;
		}		
		// Widget UUIDs are read before the widget rows are deleted, so the list is still available
		// to deleteSigmaApps at the end.
		List<String> widgetAppUUIDs = AppDeletionUtil.getWidgetInfo(appId);
		try {
			AppDeletionUtil.deleteApplicationWidgets(appId);
		}catch(Exception e1) {
			LOGGER.log(Level.SEVERE, "Error while deleting Widgets ", e1);
			throw e1;
		}			
		try {
			AppDeletionUtil.deleteApplicationPages(appId);
			AppDeletionUtil.deleteLayoutEntry(appId);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
			throw e;
		}
		try {
			LOGGER.severe("[APP DELETION] External Components Deletion starts. ");
			AppDeletionUtil.deleteSigmaApps(widgetAppUUIDs);
			LOGGER.severe("[APP DELETION] External Components Deletion ends.");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
	
	private boolean isSandboxApp() throws Exception
	{
		boolean isSandboxApp = false;
		try
		{
			SelectQuery selectQuery = new SelectQueryImpl( new Table("WebApplication"));
			selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APP_TYPE"));
			Criteria selectCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), params.getAppId(), 0);
                        selectCriteria = selectCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 0));
			selectQuery.setCriteria(selectCriteria);
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if(dataSet.next())
				{
					isSandboxApp = true;
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "APP DELETION ISSUE:: Error in fetching sandbox details::", e);
			throw e;
		}
		return isSandboxApp;
	}
	/**
	 * Looks up the app's prediction model IDs and schedules their deletion. Any failure is logged
	 * and rethrown, which in doDelete stops the system task from being created and in
	 * doInstantDelete stops the second phase from running.
	 */
	private void createZiaSchedule() throws Exception
	{
		try
		{
			Long scheduleID = ZiaPredictionManager.scheduleModelDeletion(ZiaPredictionManager.getPredictionModelIDs(params.getAppId()), Boolean.TRUE);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-STATUS] : : : Schedule created for Model Deletion for the Application {0} with schedule ID ::: {1} ::: ",new Object[] {params.getAppId().toString(), scheduleID.toString() });
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-ALERT] : : : Exception while scheduling Prediction Model deletion during App Delete ::: Message:: {0} Exception:: {1}", new Object[]
			{	 e.getMessage(), e } );
			throw e;
		}
	}
}
