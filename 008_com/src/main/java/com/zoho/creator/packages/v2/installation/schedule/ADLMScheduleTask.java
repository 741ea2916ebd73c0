/*
 * Runs one step of a chained post-installation sequence as a system scheduled task. execute first
 * looks for an ADLMPUBLISHID input row. If it finds one, it sets the publish flags, reads the
 * schedule that row points to for app ids, sharer and login user, and marks this schedule's status
 * as 2. It then runs the subclass's executeTask and uses the resulting status either to pass the
 * same app ids to triggerNext or to record a data migration error. Subclasses supply the actual
 * work and the module they stand for.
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
	private static Logger logger = Logger.getLogger(ADLMScheduleTask.class.getName());
	/**
	 * Filled from APP_-prefixed rows of the publish schedule; stays empty when no ADLMPUBLISHID
	 * row exists, and is what gets handed to the next module.
	 */
	private Set<Long> appIds;
	private String sharedBy;
	private String loginUserZuid;

	public ADLMScheduleTask() {
		appIds = new HashSet<>();
	}
	
	
	/**
	 * For ADLMSCHEDULE the chain advances directly; any other module's processor is asked whether
	 * the apps have schedules, which are then triggered with an offset of 2000, and otherwise the
	 * chain skips past that module.
	 */
	public static void triggerNext(PostProcessModule ppModule,Set<Long> appIds) throws Exception {
		if(ppModule.equals(NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE)) {
			ADLMScheduleUtil.triggerNextModule(ppModule,appIds);//ADLMSchedule post processing data
		} else {
			PostInstallationProcessor modObj = ppModule.getPostInsProcessor();
			if(modObj.hasSchedules(appIds)) {	//	Check if module has any type of schedule in the current package that has to be triggered
				modObj.triggerSchedule(appIds, 2000);
			} else {	//	trigger next post process module
				ADLMScheduleUtil.triggerNextModule(ppModule,appIds);
			}
		}
	}
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Iterator<Map<String, String>> taskInputItr =  zcSystemSchedule.getTaskInput();
		while(taskInputItr.hasNext()) {
			Map<String, String> inputRow = taskInputItr.next();
			// Only the first ADLMPUBLISHID row is processed, since the break below ends the scan
			// after it.
			if(!inputRow.get("KEY").equals("ADLMPUBLISHID")) {
				continue;
			}
			logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Publish Schedule Sequence Execution");
			// This flag is read back after executeTask and decides whether post-processing runs.
			AppScriptUtil.isADLMPublish.set(true);
			AppScriptUtil.adlmPublishScheduleId.set(Long.valueOf(inputRow.get("VALUE")));
			SystemScheduler adlmSchedule = SystemScheduler.getInstance();
			// The row's VALUE is itself a schedule id; a fresh scheduler instance is pointed at it
			// so its own inputs can be read.
			adlmSchedule.setJobDetail(Long.valueOf(inputRow.get("VALUE")));
			Iterator<Map<String, String>> adlmSchInputItr =  adlmSchedule.getTaskInput();
			while(adlmSchInputItr.hasNext()) {
				Map<String, String> ipRow = adlmSchInputItr.next();
				if(ipRow.get("KEY").startsWith("APP_")) {
					appIds.add(Long.valueOf(ipRow.get("VALUE")));
				} else if (ipRow.get("KEY").equals("SHAREDBY")) {
					sharedBy = ipRow.get("VALUE");
				} else if (ipRow.get("KEY").equals("LOGINUSERZUID")) {
					loginUserZuid = ipRow.get("VALUE");
				}
			}
			// Status 2 is stored and persisted before executeTask runs.
			zcSystemSchedule.setAppScheduleStatus(2);
			zcSystemSchedule.updateAppScheduleStatus();
			break;
		}
		try {
			executeTask(zcSystemSchedule);
			logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Post Process isADLMPublish - {0}",AppScriptUtil.isADLMPublish.get());
			// After executeTask, status 3 advances the chain, status 4 records an error, and any
			// other status does nothing.
			if(AppScriptUtil.isADLMPublish.get() || getCurrentModule().equals(NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE)) {
				logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Post Process ::: Status is {0} & Module is {1}"
						,new Object[] {zcSystemSchedule.getAppScheduleStatus(), getCurrentModule().name()});
				if(zcSystemSchedule.getAppScheduleStatus()==3) {
					triggerNext(getCurrentModule(), appIds);
				}
				else if(zcSystemSchedule.getAppScheduleStatus()==4) {
					logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}",getCurrentModule().name());
					ADLMScheduleUtil.updateDataMigrationError(appIds,sharedBy,loginUserZuid);
				}						
			}
		}
		catch (Exception e) {
			// The error is recorded here only if executeTask had already set status 4; the
			// exception is rethrown either way.
			if(zcSystemSchedule.getAppScheduleStatus()==4) {
				logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}",getCurrentModule().name());
				ADLMScheduleUtil.updateDataMigrationError(appIds,sharedBy,loginUserZuid);
			}
			throw e;
		}
	}
	
	public abstract void executeTask(SystemScheduler zcSystemSchedule) throws Exception;
	
	public abstract PostProcessModule getCurrentModule() throws Exception;
	
	public Set<Long> getAppIds() {
		return appIds;
	}
}
