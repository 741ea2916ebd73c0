/*
 * Runs the form workflow v2 migration for one app from a scheduled task, then records the result.
 * It reads APP_ID and two flags from the KEY/VALUE input and calls workflowV2Migration. In the
 * finally block it always passes the status, schedule id and flags to updateStatusAndReschedule. A
 * migration failure is logged and rethrown to the scheduler.
 */
package com.zoho.creator.task;

import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormWFMigrationTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(FormWFMigrationTask.class.getName());

	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		Long appId = null;
		boolean isReScheduleNeeded = false;
		boolean isReqFromC5MigConsole = false;
		// status reported unless the workflow migration completes
		String migStatus = "4";
		Long scheduleId = null;
		try
		{
			scheduleId = zcSystemSchedule.getScheduleId();
			Iterator<Map<String, String>> taskInputIt=zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{         
				Map<String, String> taskDetails=taskInputIt.next();                
				String varName=taskDetails.get("KEY");
				String varValue=taskDetails.get("VALUE");                
				if(varName.equals("APP_ID"))
				{
					appId = new Long(varValue);
				}
				else if(varName.equals("IS_RESCHEDULING_NEEDED"))
				{
					// parseBoolean yields true only for "true" in any letter case; a missing or
					// other value leaves false.
					isReScheduleNeeded = Boolean.parseBoolean(varValue);
				}
				else if(varName.equals("REQ_FROM_C5_MIG_CONSOLE"))
				{
					isReqFromC5MigConsole = Boolean.parseBoolean(varValue);
				}
			}
			LOGGER.log(Level.SEVERE,"[FORM_WF_V2_MIGRATION] - START, APP_ID :: {0}",appId);

			// Without APP_ID the migration is skipped, and status 4 is still reported with a null
			// app id.
			if(appId!=null)
			{
			
				CreatorFiveMigrationBean c5MigBean = CreatorFiveMigration.getInstance();
				
				//Only form-wf-v2 migration runs here. On success the status becomes 
				//workflow migration completed (5)
				c5MigBean.workflowV2Migration(appId);
				// Set only after the call returns, so an exception keeps status 4.
				migStatus = "5";
			}
		
		}
		catch (Exception ex) {

			LOGGER.log(Level.SEVERE,"[FORM_WF_V2_MIGRATION] - MIGRATION FAILED. APP_ID ::: {0}", String.valueOf(appId));
			LOGGER.log(Level.SEVERE,"Exception :::",ex);
			throw ex;
		}finally {
			try {
				CreatorFiveMigrationBean c5MigBeanFinal = CreatorFiveMigration.getInstance();
				//removing references of this(current) schedule
				c5MigBeanFinal.updateStatusAndReschedule(appId, migStatus, scheduleId, isReScheduleNeeded,isReqFromC5MigConsole);
				LOGGER.log(Level.SEVERE,"[FORM_WF_V2_MIGRATION] - ENDS. APP_ID :: {0}", String.valueOf(appId));
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE,"[FORM_WF_V2_MIGRATION] - Error while deleting current schedule references / rescheduling. APP_ID :: {0}", String.valueOf(appId));
				LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
			}
		}
		
	}

}
