/*
 * Runs one step of an application post-processing sequence as a system schedule task. execute
 * looks for an ADLMPUBLISHID input row and, if one is present, sets the AppScriptUtil publish
 * flags, reads the referenced publish schedule's inputs into appIds, sharedBy and loginUserZuid,
 * and marks this schedule's status. It then calls the subclass's executeTask and, depending on the
 * resulting status, either advances through triggerNext or records a data-migration error. These
 * three fields are filled only inside execute, so triggerNext and the error path see empty or null
 * values unless execute read them first.
 */
package com.zoho.creator.packages.v2.installation.schedule;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ADLMScheduleTask extends ZCSystemTask {

	private static Logger logger=Logger.getLogger(ADLMScheduleTask.class.getName());
	/**
	 * Filled only from APP_ rows of the referenced publish schedule; stays empty when the task
	 * input has no ADLMPUBLISHID row.
	 */
	private Set<Long> appIds = new HashSet<Long>();
    
    private String sharedBy;
    
    private String loginUserZuid;
	
	/**
	 * For the ADLMSCHEDULE module the sequence moves straight to the next module. For any other
	 * module its post-installation processor is asked whether the collected apps have schedules;
	 * if they do, those schedules are triggered with 2000L and the sequence is not advanced here,
	 * otherwise it is advanced at once.
	 */
	public void triggerNext(PostProcessModule ppModule) throws Exception 
	{
		if(ppModule.equals(NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE))
		{
			ADLMScheduleUtil.triggerNextModule(ppModule, appIds);
		}
		else{

			PostInstallationProcessor modObj = ppModule.getPostInsProcessor();
			if(modObj.hasSchedules(appIds)) {
				modObj.triggerSchedule(appIds,2000L);
			}
			else {
				ADLMScheduleUtil.triggerNextModule(ppModule, appIds);
			}
		}		
	}
    public abstract PostProcessModule getCurrentModule() throws Exception;

    public Set<Long> getAppIds() {
        return appIds;
    }
    
    public abstract void executeTask(SystemScheduler zcSystemSchedule) throws Exception;
    
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
        while(taskInputItr.hasNext())
        {
            Map<String,String> inputRow=taskInputItr.next();
            // Only the first ADLMPUBLISHID row is handled, because the break below ends the scan;
            // rows with other keys are skipped.
            if(inputRow.get("KEY").equals("ADLMPUBLISHID"))
            {
            	logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Publish Schedule Sequence Execution");
            	AppScriptUtil.isADLMPublish.set(true);
			    AppScriptUtil.adlmPublishScheduleId.set(Long.valueOf(inputRow.get("VALUE")));
            	SystemScheduler adlmSchedule = SystemScheduler.getInstance();
				// The VALUE of the ADLMPUBLISHID row is the job id of a second schedule, and the
				// app ids and user details are read from that schedule's inputs.
				adlmSchedule.setJobDetail(Long.valueOf(inputRow.get("VALUE")));
				Iterator<Map<String,String>> adlmSchInputItr= adlmSchedule.getTaskInput();
				while(adlmSchInputItr.hasNext())
		        {
		            Map<String,String> ipRow=adlmSchInputItr.next();
		            // Any key starting with APP_ counts; for example, APP_1=101 and APP_2=102 give
		            // appIds {101, 102}, and a repeated id is stored once.
		            if(ipRow.get("KEY").startsWith("APP_"))
		            {
		                appIds.add(Long.valueOf(ipRow.get("VALUE")));
		            }
		            else if(ipRow.get("KEY").equals("SHAREDBY"))
		            {
		                sharedBy=ipRow.get("VALUE");
		            }
		            else if(ipRow.get("KEY").equals("LOGINUSERZUID"))
		            {
		            	loginUserZuid=ipRow.get("VALUE");
		            }
		            
		        }
				// 2 marks the schedule as executing
				zcSystemSchedule.setAppScheduleStatus(2);
                zcSystemSchedule.updateAppScheduleStatus();
		        break;
            }
			
		}  
        try
        {
        	executeTask(zcSystemSchedule);
          
            logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Post Process isADLMPublish - {0}", new Object[]{AppScriptUtil.isADLMPublish.get()});
            // Post-processing runs only when the publish flag is set or the current module is
            // ADLMSCHEDULE. The status checked is the one present after executeTask returns, and
            // statuses other than 3 and 4 lead to no action.
            if(AppScriptUtil.isADLMPublish.get() || (getCurrentModule().equals(NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE))) 
            {
            	logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Post Process ::: Status is {0} & Module is {1}", new Object[]{zcSystemSchedule.getAppScheduleStatus(),getCurrentModule().name()});
            	if(zcSystemSchedule.getAppScheduleStatus() == 3) 
                {
    	    		triggerNext(getCurrentModule());
                }
            	else if(zcSystemSchedule.getAppScheduleStatus() == 4) 
            	{
            		logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}", new Object[]{getCurrentModule().name()});
            		ADLMScheduleUtil.updateDataMigrationError(appIds,sharedBy, loginUserZuid);
            	}
            }
		}
		catch (Exception e) 
        {
			// Inside this catch the error is recorded only if the status was already 4. The
			// exception is rethrown in every case.
			if(zcSystemSchedule.getAppScheduleStatus() == 4) 
        	{
        		logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}", new Object[]{getCurrentModule().name()});
        		ADLMScheduleUtil.updateDataMigrationError(appIds,sharedBy, loginUserZuid);
        	}
        	throw e;
		}
    }
	
}
