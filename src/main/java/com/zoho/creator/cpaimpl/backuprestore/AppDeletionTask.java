/*
 * Scheduled system task that runs cleanup for an application already marked as deleted. It reads
 * the app's id, link name, owner and login zuids and package id from the schedule's key/value
 * input rows. It skips the run while EDiscoveryUtil reports DCM in progress, and hands the values
 * to CleanupManager only when AppDeletionUtil confirms the app is deleted. The task input is
 * removed in every case, including the skip path.
 */
package com.zoho.creator.cpaimpl.backuprestore;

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

public class AppDeletionTask extends ZCSystemTask
{
	private static Logger logger = Logger.getLogger(AppDeletionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		// These defaults stay for any key missing from the input, and unknown keys are ignored.
		Long appID=null;
		String linkName="";
		String appOwnerZuid="";
		String loginZuid="";
		Long packageId=null;
		try
		{
			try
			{
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while(taskInputIt.hasNext())
				{
					Map<String, String> inputRow = taskInputIt.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");

					// A non-numeric APP_ID or PACKAGE_ID throws NumberFormatException, which the
					// outer handler logs along with the values read so far.
					if (varName.equals("APP_ID"))
						appID = Long.parseLong(varValue);
					else if(varName.equals("LINK_NAME"))
						linkName = varValue;
					else if(varName.equals("APP_OWNER_ZUID"))
						appOwnerZuid = varValue;
					else if(varName.equals("LOGIN_ZUID"))
						loginZuid = varValue;
					else if(varName.equals("PACKAGE_ID"))
						packageId = Long.parseLong(varValue);
				}			

				// Returning here still runs the finally block, so the input rows are deleted even
				// though no cleanup happened.
				if(EDiscoveryUtil.isDCMInProgress()) {
					logger.log(Level.SEVERE, "[DCM is in progress] Skipping App Deletion Task. App ID: {0}", new Object[] { appID });
					return;
				}
				try
				{
					DeleteAppParams dap = new DeleteAppParams();
					dap.setAppId(appID);
					dap.setLinkName(linkName);
					dap.setAppOwnerZuid(appOwnerZuid);
					dap.setLoginZuid(loginZuid);
					dap.setPackageId(packageId);
					dap.setViaScheduleTask(Boolean.TRUE);
					
					// Cleanup runs only when the app is already reported as deleted; otherwise the
					// case is only logged.
					if(AppDeletionUtil.isAppDeleted(appID)){
						logger.log(Level.SEVERE, "DELETE THIS APP begins ::: {0}", appID);
						CleanupManager.doAppDeletion(dap);
					}else{
						logger.severe("Application " + appID + " not deleted");
					}
				}
				catch (Exception e)
				{
					// Cleanup failures stop here and never reach the outer handler's detailed
					// message.
					logger.log(Level.SEVERE,"Error in deleting application",e);
				}
			}
			catch (Exception excp)
			{
				try
				{
					// Puts the id, link name and login zuid into log text tagged
					// APP_DELETION_ISSUE for failures while reading input or checking DCM.
					String message = "";
					message = message + "Application ID : " + appID + "\n";
					message = message + "Application Link Name : " + linkName + "\n";
					message = message + "Login Zuid : " + loginZuid + "\n";
					message = message + "Error Log: \n";

					logger.log(Level.SEVERE,CreatorExceptionTag.APP_DELETION_ISSUE.toString()+" :: Error in deleting Application "+ message ,excp);
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, "Error in sending mail", e);
				} 
			}
		}
		finally
		{
			try
			{
				// Runs after success, failure or the DCM skip; a failure here is only logged.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "Error in deleting schedule entry from table SCHEDULER_TASK_INPUT", e);
			}
		}
	}
}
