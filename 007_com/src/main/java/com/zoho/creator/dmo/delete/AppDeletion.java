/*
 * Deletes an application in one of two ways. doDelete first validates and audits the deletion,
 * then runs doPreDeletionProcess to disable and hide the app's resources, and schedules both model
 * deletion and a delayed meta-deletion task. When doDelete is called again with isViaScheduleTask
 * set, it runs only doMetaDeletion, which removes the app permanently. doInstantDelete instead
 * runs every step at once through CleanupManager. The instance methods read the params they were
 * built with, and all methods share one static deletionAdapter.
 */
package com.zoho.creator.dmo.delete;

import com.zoho.creator.bric.deletion.audit.AppDeletionAuditHandler;
import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.cassandra.AppCQLCleanupApi;
import com.zoho.creator.dmo.cassandra.CassandraCleanup;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeletion
{
	private static final Logger LOGGER = Logger.getLogger(AppDeletion.class.getName());
	
	/**
	 * Set once by the constructor and read by every instance method; its flags choose which
	 * deletion path runs.
	 */
	private  DeleteAppParams params;
	/**
	 * Static so that the public static pre-deletion and meta-deletion methods can use it without
	 * an instance.
	 */
	private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();
	
	private AppDeletion(DeleteAppParams params)
	{
		this.params = params;
	}

	/**
	 * Returns a new instance on each call, and nothing is cached between calls.
	 */
	public static  AppDeletion getInstance(DeleteAppParams params)
	{
		return new AppDeletion(params);
	}
	
	public void doDelete() throws Exception 
	{
		try
		{
			LOGGER.log(Level.SEVERE,"[APP DELETION] :: App Deletion started. App ID :: {0}", new Object[]{params.getAppId()});
			// First pass: validation, audit, soft deletion and scheduling all happen here, and no
			// data is removed permanently on this path.
			if(!params.isViaScheduleTask())
			{
				// Validation runs before logInitiated, so an app that is already deleted throws
				// before any audit or pre-deletion step, and the catch block then records the
				// failure.
				validateDeletion();
				
				//log initiated
				AppDeletionAuditHandler.logInitiated(params.getAppId());
				//pre-deletion process
				doPreDeletionProcess(params);
				//create schedule for Model Deletion
				createZiaModelDeletionSchedule();
				// The DCMUtil shown here always returns false, so the meta-deletion schedule is
				// always created on this path.
				if(!DCMUtil.shouldRestrictMetaDeletionTask())
				{
					//create schedule for actual deletion
					createMetaDeletionSchedule();
				}
				
				//log complete delete
				AppDeletionAuditHandler.logCompleted(params.getAppId());
			}
			else
			{
				// Scheduled pass: this path does no validation and writes no audit entries, and
				// goes straight to permanent removal.
				doMetaDeletion(params);
			}
		}
		catch(Exception e)
		{
			// A failure is audited only on the first pass, matching the fact that logInitiated
			// runs only there; the exception is rethrown either way.
			if(!params.isViaScheduleTask())
			{
				AppDeletionAuditHandler.logFailed(params.getAppId(), e);
			}
			LOGGER.log(Level.SEVERE,"[APP DELETION] Error while deleting App :: ", e );
			throw e;
		}
	}
	
	public void doInstantDelete() throws Exception
	{
		try 
		{
			LOGGER.log(Level.SEVERE,"[APP DELETION] :: Instant App Deletion started for App ID :: {0}", new Object[]{params.getAppId()});
			
			// An app that is already deleted skips every step and still logs completion, with no
			// exception, unlike the check in validateDeletion.
			if(!AppDeletionUtil.isAppDeleted(params.getAppId()))
			{
				params.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_INSTATNT_APP_DELETION);
				Set<String> formTableNames = new HashSet<>();
		        Set<String> relTableNames = new HashSet<>();
		        ArrayList<String> compositeTableDetails = new ArrayList<>();
		        // The three collections start empty, are filled here, and are handed to
		        // doAppDataDeletion only after the meta deletion on the line before it.
		        CleanupManager.fillAppDataDeletionDetails(params, relTableNames, formTableNames, compositeTableDetails);
		        CleanupManager.doDeletionPreProcess(params);
		        CleanupManager.doZiaModelDeletion(params.getAppId(), params.getAppOwnerZuid());
				CleanupManager.doAppMetaDeletion(params);
				CleanupManager.doAppDataDeletion(formTableNames, relTableNames, compositeTableDetails, params.getAppOwnerZuid());
		        
			}
			LOGGER.log(Level.SEVERE,"[APP DELETION] :: Instant App Deletion completed for App ID :: {0}", new Object[]{params.getAppId()});
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"[APP DELETION] Error while deleting App :: ", e );
			throw e;
		}
	}


	private void validateDeletion() throws Exception 
	{
		if(AppDeletionUtil.isAppDeleted(params.getAppId())) 
		{
			throw new Exception("[APP DELETION] App is already marked as deleted.");									
		}
	}
	
	private void createZiaModelDeletionSchedule() throws Exception{
		try
		{
				Long scheduleID=deletionAdapter.createZiaModelDeletionSchedule(params.getAppId());
				
				LOGGER.log(Level.SEVERE,"[APP DELETION] : : Schedule created for Model Deletion for the Application {0} with schedule ID ::: {1} ::: ", new Object[]{params.getAppId().toString(),scheduleID.toString()});


		}
        catch(Exception e)
        {
        	// The exception is rethrown, so doDelete skips the meta-deletion schedule and records
        	// the failure in the audit.
        	LOGGER.log(Level.SEVERE,"[APP DELETION] : : Exception while scheduling Prediction Model deletion during App Delete ::: Message:: {0} Exception:: {1}", new Object[]{e.getMessage(), e});
        	throw e;

        }
		
	}
	
	private void createMetaDeletionSchedule() throws Exception 
	{
		LOGGER.log(Level.SEVERE,"[APP DELETION]  Creating Schedule. App ID :: {0}", new Object[]{params.getAppId()});
		// For example, a delay constant of 604,860,000 ms puts the run seven days and one minute
		// after now.
		long execTime = System.currentTimeMillis() + AppDeletionConstants.APP_DELETION_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Each input is a name, a type tag and a value string, so numeric IDs are passed as
		// strings tagged LONG.
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(params.getAppId()));
		zcSystemSchedule.addScheduleInput("LINK_NAME", "STRING", params.getLinkName());
		zcSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", params.getAppOwnerZuid());
		zcSystemSchedule.addScheduleInput("LOGIN_ZUID", "STRING", params.getLoginZuid());
		// The package ID is added only when one exists, so the task may get four or five inputs.
		if(params.getPackageId() !=null) {
			zcSystemSchedule.addScheduleInput("PACKAGE_ID","LONG",String.valueOf(params.getPackageId()));
		}
		zcSystemSchedule.create("AppDeletionTask", "com.zoho.creator.dmo.task.AppDeletionTask", execTime);
		
	}
	
	/**
	 * Runs its steps in a fixed order, and an exception from any step stops all the steps after
	 * it; the package step and the record-count step are conditional.
	 */
	public static void doPreDeletionProcess(DeleteAppParams deleteAppParams) throws Exception
	{
		if(deleteAppParams.getPackageId() !=null) {
			deletionAdapter.disablePackage(deleteAppParams.getPackageId());
		}
		deletionAdapter.deletePortalDomains(deleteAppParams.getLinkName());
		AppDeletionUtil.hideAppFromListing(deleteAppParams.getAppId());
		deletionAdapter.disableUserSchedules(deleteAppParams.getAppId());
		deletionAdapter.disableAnalyticsReport(deleteAppParams.getAppId());
		if(deleteAppParams.getUpdateRecordCount()) 
		{
			deletionAdapter.reduceRecordCount(deleteAppParams.getAppId());
		}
		deletionAdapter.deleteBackupSchedules(deleteAppParams.getAppId());
		deletionAdapter.unmapTaskQueuesFunctions(deleteAppParams.getAppId());
		deletionAdapter.migrateAppDeletionRefModels(deleteAppParams.getAppId());

	}
	
	public static void doMetaDeletion(DeleteAppParams deleteAppParams) throws Exception 
	{
		// For an account deletion, the per-app file stores in ZFS and Stratus are left alone here.
		if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) 
		{
			AppDeletionUtil.deleteZfsFiles(deleteAppParams.getAppId());
	    	deletionAdapter.deleteStratusFiles(deleteAppParams.getAppId());
		}
    	if(deleteAppParams.getPackageId() !=null) 
    	{
    		deletionAdapter.deletePackage(deleteAppParams.getPackageId());
    	}
    	deletionAdapter.deleteUserSchedules(deleteAppParams.getAppId());
    	AppDeletionUtil.deleteDBComponents(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid(), deleteAppParams.getDeletionSource());
    	deletionAdapter.deletePortals(deleteAppParams.getAppId(), deleteAppParams.getAppOwnerZuid());
    	deletionAdapter.deleteApplicationWidgets(deleteAppParams.getAppId());
    	deletionAdapter.deleteAppticsProject(deleteAppParams.getAppId());
    	if(!deleteAppParams.getDeletionSource().equals(AppBackupRestoreEnums.DeletionSource.VIA_ACCOUNT_DELETION)) 
    	{
    		// The owner ZUID must parse as a long, while a null login ZUID is passed on as null
    		// instead of being parsed.
    		deletionAdapter.deleteCustomThemeFiles(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getLoginZuid() == null ? null : Long.valueOf(Long.parseLong(deleteAppParams.getLoginZuid())), deleteAppParams.getAppId());
    	}
    	AppDeletionUtil.deleteApplicationPages(deleteAppParams.getAppId());
    	AppDeletionUtil.deleteLayoutEntry(deleteAppParams.getAppId());
    	// The CQL cleanup runs last and is keyed by the owner ZUID and the app ID.
    	AppCQLCleanupApi appCqlCleanupApi = CassandraCleanup.getAppCQLCleanupApi(Long.parseLong(deleteAppParams.getAppOwnerZuid()), deleteAppParams.getAppId());
    	appCqlCleanupApi.doCleanup();
	}
}
