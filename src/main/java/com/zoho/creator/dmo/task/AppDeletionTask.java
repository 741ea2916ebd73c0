/*
 * Deletes an application from a scheduled task. It reads the app id, link name, owner and login
 * ids and package id from the task input rows, and it skips the run while a DCM is in progress.
 * CleanupManager receives the values only when AppDeletionUtil reports the app as deleted. Errors
 * are logged and not rethrown, and removal of the task input is attempted in every case.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeletionTask extends ZCSystemTask {
	
	private static Logger logger = Logger.getLogger(AppDeletionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		
		Long appID = null;
		String linkName = "";
		String appOwnerZuid = "";
		String loginZuid = "" ;
		Long packageId = null;
		
		try {

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();

				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				// Unknown keys are ignored. A non-numeric APP_ID or PACKAGE_ID makes parseLong
				// throw, and the outer catch logs it with the app deletion issue tag.
				if(varName.equals("APP_ID")) {
					appID = Long.parseLong(varValue);
				} else if(varName.equals("LINK_NAME")) {
					linkName = varValue;
				} else if(varName.equals("APP_OWNER_ZUID")) {
					appOwnerZuid = varValue ;
				} else if(varName.equals("LOGIN_ZUID")) {
					loginZuid = varValue ;
				} else if(varName.equals("PACKAGE_ID")) {
					packageId = Long.parseLong(varValue);
				}
			}

			// Returning here still runs the finally block, so the task input is removed even
			// though nothing was deleted.
			if(EDiscoveryUtil.isDCMInProgress()) {
				logger.log(Level.SEVERE, "[DCM is in progress] Skipping App Deletion Task. App ID: {0}", new Object[]{appID});
				return;
			}
			
			try {
				DeleteAppParams params = new DeleteAppParams();
				params.setAppId(appID);
				params.setLinkName(linkName);
				params.setAppOwnerZuid(appOwnerZuid);
				params.setLoginZuid(loginZuid);
				params.setPackageId(packageId);
				params.setViaScheduleTask(Boolean.TRUE);
				// Deletion goes ahead only for an app that is already marked deleted. Errors from
				// it are caught by the inner catch and logged without the tagged message.
				if ( AppDeletionUtil.isAppDeleted(appID) ) {
					logger.log(Level.SEVERE, "DELETE THIS APP begins ::: {0}", appID );
					CleanupManager.doAppDeletion(params);
				} else {
					logger.severe("Application " + appID + " not deleted");
				}
				
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Error in deleting application", e);
			}
		}catch(Exception excp) {
			try {
				String message = "";
				message = message + "Application ID : " + appID + "\n";
				message = message + "Application Link Name : " + linkName + "\n";
				message = message + "Login Zuid : " + loginZuid + "\n";
				message = message + "Error Log: \n";
				logger.log(Level.SEVERE, CreatorExceptionTag.APP_DELETION_ISSUE.toString() + " :: Error in deleting Application " + message,excp);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in sending mail", e);
			}
		}
		finally {

			try {
				zcSystemSchedule.deleteTaskInput();

			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting schedule entry from table SCHEDULER_TASK_INPUT", e);
			}
		}
		
	}

}
