/*
 * Schedules one job after a package install and does nothing at any other stage: the data,
 * integration, non-reversible, revert, schedule-population and migration hooks are all empty.
 * hasSchedules answers true, so a caller that checks it first always goes on to triggerSchedule.
 * That method creates a job on the schedule id read from AppScriptUtil.adlmPublishScheduleId and
 * logs then rethrows any failure.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ADLMPostInstallProcessor implements PostInstallationProcessor {

	private static final Logger LOGGER = Logger.getLogger(ADLMPostInstallProcessor.class.getName());
	@Override
	public void executeIntegrationLayer(Object postProcessCompMeta, DataLoader dataLoader) throws Exception {
		
	}

	@Override
	public void executeDataLayer(Object postProcessCompMeta) throws Exception {
		
	}

	@Override
	public void revert(Object postProcessCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLoader) {
		
	}
	
	@Override
	public void executeNonReversibleLayer(Object postProcessCompMeta) {
		
	}
	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		// Answers true without looking at appIds, so an empty or null set gives the same result.
		return true;
	}

	@Override
	public void populateSchedules(Object postProcessCompMeta) throws Exception {
		
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception {
		try {
			SystemScheduler sysScheduler = SystemScheduler.getInstance();
			// The ADLM task flag is set before createJob. The run time is the current clock plus
			// the caller's offset, so an offset of 5000 runs about five seconds from now.
			sysScheduler.setADLMScheduleTask(true);
			sysScheduler.createJob(AppScriptUtil.adlmPublishScheduleId.get(), "ADLMPublishStatusUpdateTask", "com.zoho.creator.task.ADLMPublishStatusUpdateTask",  System.currentTimeMillis()+timeForScheduleOffset);
		} catch (Exception e) {
			// The exception is logged and then rethrown, so the caller still sees the failure.
			LOGGER.log(Level.SEVERE, "Error in ADLMPostInstallProcessor triggerSchedule::::", e);
			throw e;
		}
	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
	}

}
