/*
 * Scheduled step that finishes a publish run for a set of apps. It reads key/value task input rows
 * into the shared scope, login zuid, start time and app ids held by the parent task. It then
 * clears installation status, unlocks live mode, notifies through WMS and mail, and deletes the
 * apps' schedules. The schedule status is set on entry, on success and on failure. Task input is
 * kept after a failure, so it remains for later use.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMPublishStatusUpdateTask extends ADLMScheduleTask {
	
	
	private static Logger logger = Logger.getLogger(ADLMPublishStatusUpdateTask.class.getName());
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		String sharedBy=null;
		try {
			String loginUserZuidString = null;
			long publishInitiatedMillis =0;
			zcSystemSchedule.setAppScheduleStatus(2);
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
		
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
 
				
				// A row with a null KEY throws NullPointerException here, which the catch below
				// turns into a failed run.
				if(varName.equals("SHAREDBY")) {
					sharedBy = varValue;
				}
				else if(varName.equals("LOGINUSERZUID")) {
					loginUserZuidString = varValue; 
				} else if(varName.equals("INITIATED_MILLIS")) {
					// If INITIATED_MILLIS never arrives, this stays 0 and the logged maintenance
					// time is the full epoch time. For example, a start of 1000 and a finish of
					// 61000 log 60000 ms.
					publishInitiatedMillis = Long.parseLong(varValue);
				}
				else if(varName.startsWith("APP_")) {
					// Every key starting with "APP_" adds its value as an app id, whatever follows
					// the prefix.
					getAppIds().add(Long.valueOf(varValue));
				
				}
			}
		logger.log(Level.SEVERE,"UPDATING MIGRATION SUCCESS FOR APPIDS -- {0}",new Object[] {getAppIds()});
		// Long.valueOf(null) throws when LOGINUSERZUID is missing, so the run fails before any
		// status is cleared.
		Long loginuserid = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
		// Mail values are loaded before the installation status entries are cleared
		HashMap<String,Object> mailValues = ADLMScheduleUtil.loadMigrationStatusMailInitialValues(getAppIds(), sharedBy);
			ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy, loginuserid);
			dbNotifier.clearInstallationStatusEntries(getAppIds(), true);
		EnvironmentLockAPI.unlockAppLiveMode(getAppIds());
		// Failures here are logged and swallowed inside sendSuccessWMS, so mail and schedule
		// deletion still go ahead.
		sendSuccessWMS(sharedBy, loginUserZuidString);
		ADLMScheduleUtil.sendSuccessMail(mailValues);
		logger.log(Level.SEVERE, "ADLM INFO :: Total Time in Maintenance Mode = {0}", ADLMLogUtil.getTimeInWords(System.currentTimeMillis() - publishInitiatedMillis));
		SystemScheduler sysScheduler = SystemScheduler.getInstance();
		 sysScheduler.deleteAppsSchedules(getAppIds());	// Deleting the scheduler after a successful process
			zcSystemSchedule.setAppScheduleStatus(3);
		}
		catch (Throwable excp) {
			// The throwable is rethrown wrapped, after the failure status is set, so the scheduler
			// sees the failure.
			zcSystemSchedule.setAppScheduleStatus(4);
			logger.log(Level.SEVERE, "EXCEPTION IN ADLMPublishStatusUpdateTask sharedBy -- {0}",sharedBy);
			logger.log(Level.SEVERE,"Exception occurred in ADLMPublishStatusUpdateTask Schedule", excp);
			throw new RuntimeException(excp);
		} finally {
			try {
				// Status 3 is set only as the last step of the try block, so task input is deleted
				// only when every step before it succeeded.
				if (zcSystemSchedule.getAppScheduleStatus() == 3) {
					zcSystemSchedule.deleteTaskInput();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE;
	}
	
	private void sendSuccessWMS(String scopeName, String zuid) {
		try {
			ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
			wmsNotifier.onFinalSuccessUpdate(ADLMScheduleUtil.getMessageTemplateJSON(getAppIds()), ADLMScheduleUtil.getAppsMap(getAppIds(), EnvironmentUtil.ProgressInfo.PUBLISHED));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in sending WMS update post migration", e);
		}
	}

}
