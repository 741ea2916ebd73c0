/*
 * Base for scheduled post-installation tasks: execute finds the first ADLMPUBLISHID row in the
 * schedule's input, loads the schedule that row names, and collects its app ids, sharer and login
 * user id into this object before running the subclass's executeTask. Status is set to 2 and saved
 * before the work runs. Afterwards, if the publish flag is set and the current module keeps its
 * schedule input, status 3 hands the collected app ids to triggerNext, which moves along
 * postPrcoessSchedulingOrder. Subclasses supply executeTask and getCurrentModule.
 */
package com.zoho.creator.packages.v2.installation.schedule;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.PostProcessModules;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ADLMScheduleTask extends ZCSystemTask 
{

	private static Logger logger = Logger.getLogger(ADLMScheduleTask.class.getName());
	
	/**
	 * Starts empty and is filled only by execute, so triggering before execute passes an empty set
	 * to every processor.
	 */
	private Set<Long> appIds = new HashSet<Long>();
	
	private String sharedBy;
	
	private String loginUserZuid;
	
	public abstract void executeTask(SystemScheduler zcSystemSchedule) throws Exception;
	
	public abstract PostProcessModules getCurrentModule() throws Exception;

	/**
	 * Picks the entry after ppModule in the scheduling order and returns without doing anything
	 * when ppModule is the last entry.
	 */
	public void triggerNextModule(PostProcessModules ppModule)
	{
		PostProcessModules nextModule = null;
		
		List<PostProcessModules> ppScheduleOrder = NewPackageModelConstants.postPrcoessSchedulingOrder;
		
		if(ppScheduleOrder.size() > ppScheduleOrder.indexOf(ppModule)+1)
		{
			nextModule = ppScheduleOrder.get(ppScheduleOrder.indexOf(ppModule)+1);
		}
		else
		{
			return;
		}
		
		// After ADLMSCHEDULE the next module's schedules start in parallel through the util. For
		// any other module, a next module with nothing to schedule for these apps is skipped by
		// recursion: in an order A, B, C starting from A, where B has no schedules, C is
		// triggered.
		if(ppModule.equals(PostProcessModules.ADLMSCHEDULE))
		{
			ADLMScheduleUtil.triggerParallelSchedulesinADLMScheduleChain(nextModule, appIds);
		}
		else
		{
			if(nextModule.getPostInsProcessor().hasSchedules(appIds))
			{
				nextModule.getPostInsProcessor().triggerSchedule(appIds);
			}
			else
			{
				triggerNextModule(nextModule);
			}
		}
	}
	
	/**
	 * Unlike triggerNextModule, this first checks the given module itself and moves on to its
	 * successors only when it has no schedules for these apps.
	 */
	public void triggerNext(PostProcessModules ppModule) 
	{
		if(ppModule.equals(PostProcessModules.ADLMSCHEDULE))
		{
			triggerNextModule(ppModule);
		}
		else
		{
			PostInstallationProcessor modObj = ppModule.getPostInsProcessor();
			if(modObj.hasSchedules(appIds))
			{
				modObj.triggerSchedule(appIds);
			}
			else
			{
				triggerNextModule(ppModule);
			}
		}
	}
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
		while(taskInputItr.hasNext())
		{
			Map<String, String> inputRow = taskInputItr.next();
			// Rows with any other key are skipped, and the break below means only the first
			// matching row is used.
			if(!inputRow.get("KEY").equals("ADLMPUBLISHID"))
			{
				continue;
			}
			
			AppScriptUtil.isADLMPublish.set(true);
			// The flag and schedule id are set before executeTask runs, so the check after it sees
			// the publish flag as true.
			AppScriptUtil.adlmPublishScheduleId.set(Long.valueOf(inputRow.get("VALUE")));
			SystemScheduler adlmSchedule = SystemScheduler.getInstance();
			adlmSchedule.setJobDetail(Long.valueOf(inputRow.get("VALUE")));
			
			Iterator<Map<String, String>> adlmSchInputItr = adlmSchedule.getTaskInput();
			while(adlmSchInputItr.hasNext())
			{
				Map<String, String> ipRow = adlmSchInputItr.next();
				// Each APP_ key adds one app id, and the set collapses repeated ids. A non-numeric
				// value makes Long.valueOf throw before the status is updated.
				if(ipRow.get("KEY").startsWith("APP_"))
				{
					appIds.add(Long.valueOf(ipRow.get("VALUE")));
				}
				else if(ipRow.get("KEY").equals("SHAREDBY")) 
				{
					sharedBy = ipRow.get("VALUE");
				}
				else if(ipRow.get("KEY").equals("LOGINUSERZUID")) 
				{
					loginUserZuid = ipRow.get("VALUE");
				}
			}
			zcSystemSchedule.setAppScheduleStatus(2);
			zcSystemSchedule.updateAppScheduleStatus();
			break;
		}
		
		try
		{
			executeTask(zcSystemSchedule);
			// Statuses other than 3 and 4 trigger nothing and log nothing.
			if(AppScriptUtil.isADLMPublish.get() && !NewPackageModelConstants.needToDeleteScheduleInput(getCurrentModule()))
			{
				if(zcSystemSchedule.getAppScheduleStatus() == 3)
				{
					triggerNext(getCurrentModule());
				}
				else if(zcSystemSchedule.getAppScheduleStatus() == 4)
				{
					logger.log(Level.SEVERE, "ADLM Data Migration Error in module:::{0}:::", new Object[] {getCurrentModule().name()});
				}
			}
		}
		catch (Exception e) 
		{
			// The exception is rethrown after logging, so the scheduler still sees the failure and
			// no next module is triggered.
			if(zcSystemSchedule.getAppScheduleStatus() == 4)
			{
				logger.log(Level.SEVERE, "ADLM Data Migration Error in module:::{0}:::", new Object[] {getCurrentModule().name()});
			}
			throw e;
		}
	}

	/**
	 * Returns the live set, so changes a caller makes affect later triggering.
	 */
	public Set<Long> getAppIds() 
	{
		return appIds;
	}
}
