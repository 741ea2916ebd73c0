/*
 * Marks a scheduled publish as complete for a set of apps. It reads the task input rows for the
 * sharing scope, the login user's ZUID and any number of APP_-prefixed app ids. It then clears the
 * installation status entries, unlocks live mode, sends a success notification and deletes the
 * apps' schedules. The schedule status moves from 2 to 3 on success or to 4 on any failure, and
 * the task input is removed only after success.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMPublishStatusUpdateTask extends ADLMScheduleTask {

    private static Logger logger = Logger.getLogger(ADLMPublishStatusUpdateTask.class.getName());
     
    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {
        String sharedBy =null;
        try {
            String loginUserZuidString = null;
            // Status 2 is set before any input is read, so the run ends at 3 only if every step
            // below finishes, and at 4 if any of them throws.
            zcSystemSchedule.setAppScheduleStatus(2);
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                // Rows with any other key are ignored; a row whose KEY is null throws here and is
                // handled as a failure by the Throwable catch.
                if(varName.equals("SHAREDBY"))
                {
                    sharedBy = varValue;
                }
                else if(varName.equals("LOGINUSERZUID"))
                {
                    loginUserZuidString = varValue;
                }
                else if(varName.startsWith("APP_"))
                {
                    // Each APP_ row adds one id no matter what follows the prefix, so APP_1 and
                    // APP_X are both collected.
                    getAppIds().add(Long.valueOf(varValue));
                }
                                
            }
            logger.log(Level.SEVERE,"UPDATING MIGRATION SUCCESS FOR APPIDS -- {0}",new Object[]{getAppIds()});
            // If no LOGINUSERZUID row was given, Long.valueOf receives null and throws
            // NumberFormatException, which ends the run with status 4.
            Long loginuserid =  AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
            ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy,loginuserid);
            dbNotifier.clearInstallationStatusEntries(getAppIds(),true);
            
            EnvironmentLockAPI.unlockAppLiveMode(getAppIds()); 
            
            // Called after the lock is released and before the schedules are deleted; it catches
            // its own exceptions, so a failed notification still lets the run reach status 3.
            sendSuccessWMS(sharedBy,loginUserZuidString);
            SystemScheduler sysScheduler = SystemScheduler.getInstance();
            sysScheduler.deleteAppsSchedules(getAppIds());
            zcSystemSchedule.setAppScheduleStatus(3);
            
            
        } catch (Throwable excp) {
            zcSystemSchedule.setAppScheduleStatus(4);
            logger.log(Level.SEVERE,"EXCEPTION IN ADLMPublishStatusUpdateTask sharedBy -- {0}",sharedBy);
            logger.log(Level.SEVERE, "Exception occurred in ADLMPublishStatusUpdateTask Schedule",excp);
            // The cause is rethrown wrapped so the scheduler also sees the failure after status 4
            // has been recorded.
            throw new RuntimeException(excp);
        } finally {
            try {
                // On failure the status is 4, so the input rows stay in place.
                if (zcSystemSchedule.getAppScheduleStatus() == 3) {
                    zcSystemSchedule.deleteTaskInput();
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
    
    @Override
    public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.PostProcessModules.ADLMSCHEDULE;
    }
          
    /**
     * Builds the final success message from the collected app ids, marks each app as PUBLISHED,
     * and logs any exception instead of throwing it.
     */
    private void sendSuccessWMS( String scopeName,String zuid)
    {
        try
        {           
            ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName,zuid);
	    wmsNotifier.onfinalSuccessUpdate(ADLMScheduleUtil.getMessageTemplateJSON(getAppIds()),ADLMScheduleUtil.getAppsMap(getAppIds(),EnvironmentUtil.ProgressInfo.PUBLISHED));  
        }
        catch (Exception excp)
        {
            logger.log(Level.SEVERE, "Error in sending WMS update post migration",excp);
        }
    } 
}
