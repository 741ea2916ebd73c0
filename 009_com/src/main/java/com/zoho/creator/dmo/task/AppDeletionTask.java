/*
 * Deletes one application when a scheduled deletion task fires. execute copies the task input's
 * key/value pairs into locals and builds DeleteAppParams marked as coming from a scheduled task.
 * It passes them to the owner's ZohoCreatorBean.doDelete only when AppDeletionUtil.isAppDeleted
 * returns true for the app id. The task input is removed in finally whatever the outcome.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * This class is for deleting the application, once a request is received for the same
 * The request is received by inserting the SCHEDULER_TASK_INPUT table.
 * @see com.zoho.creator.task.ZCSystemTask
 */
public class AppDeletionTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(AppDeletionTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		// These defaults remain for any key missing from the task input, and the error message
		// below prints them as they are.
		Long appID 			= null;
		String linkName 	= "";
		String appOwnerZuid = "";
		String loginZuid 	= "";
		Long packageId 		= null;
		try 
		{
			Iterator<Map<String, String>> 	taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) 
			{                
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Keys are matched case-sensitively and unknown keys are ignored. APP_ID and
				// PACKAGE_ID go through Long.parseLong, so a non-numeric value throws and lands in
				// the outer catch.
				if (varName.equals("APP_ID"))
				{
					appID = Long.parseLong(varValue);
				}
				else if(varName.equals("LINK_NAME"))
				{
					linkName = varValue;
				}
				else if (varName.equals("APP_OWNER_ZUID"))
				{
					appOwnerZuid = varValue;
				}
				else if(varName.equals("LOGIN_ZUID"))
				{
					loginZuid = varValue;
				}	
				else if(varName.equals("PACKAGE_ID"))
				{
					packageId = Long.parseLong(varValue);
				}
			}				
			// Errors raised during deletion are only logged here. The outer catch handles failures
			// while reading the input.
			try
			{
	                DeleteAppParams params = new DeleteAppParams();
	                params.setAppId(appID);
	                params.setLinkName(linkName);
	                params.setAppOwnerZuid(appOwnerZuid);
	                params.setLoginZuid(loginZuid);
	                params.setPackageId(packageId);
	                params.setViaScheduleTask(true);
					
					// doDelete is called only when this check returns true; otherwise only a log
					// line is written.
					if(AppDeletionUtil.isAppDeleted(appID))
	                {
	                	ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
	                	logger.log(Level.SEVERE,"DELETE THIS APP begins ::: {0}",appID);
	                	zohoBean.doDelete(params);	
	                }
					else
					{
						logger.severe("Application " + appID + " not deleted");
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Error in deleting application",e);
				}
		} 
		catch (Exception excp) 
		{
		       try 
		       {                    
		    	   	// The message is built from the values gathered before the failure, so fields
		    	   	// after a bad entry still show their defaults.
		    	   	String message = "";
		            message = message + "Application ID : " + appID + "\n";
		            message = message + "Application Link Name : "+linkName+"\n";
		            message = message + "Login Zuid : "+loginZuid+"\n";
		            message = message + "Error Log: \n"; 
	                logger.log(Level.SEVERE,CreatorExceptionTag.APP_DELETION_ISSUE.toString()+" :: Error in deleting Application "+message, excp);
		       } 
		       catch(Exception e)
		       {
		    	   logger.log(Level.SEVERE,"Error in sending mail",e);
		       }
		} 
		finally
		{
		        try 
		        {
		        	// Runs on success and failure alike, so the same input is not picked up again.
		        	zcSystemSchedule.deleteTaskInput();
		        } 
		        catch (Exception e) 
		        {
		        	logger.log(Level.SEVERE,"Error in deleting schedule entry from table SCHEDULER_TASK_INPUT",e);
		        }
		}
	}
   
}
