/*
 * Finishes a scheduled app publish or migration. It reads the task's key/value input rows and
 * collects the app ids into the collection returned by getAppIds(), then clears the installation
 * status records for those apps. A service publish needs nothing more; other operations also
 * unlock live mode and send the success push and mail. At the end it deletes the apps' schedules
 * and records the outcome in the schedule status, and it keeps the task input whenever the run did
 * not complete.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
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

import org.json.JSONObject;

public class ADLMPublishStatusUpdateTask extends ADLMScheduleTask {
	
	private static Logger logger = Logger.getLogger(ADLMPublishStatusUpdateTask.class.getName());

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		String sharedBy = null;
		try {
			String loginUserZuidString = null;
			Long appId = null;
			long publishInitiatedMillis = 0L;
			// 2 = started, 3 = completed, 4 = failed
			zcSystemSchedule.setAppScheduleStatus(2);
			// Each row holds a KEY and a VALUE. Every key that starts with APP_ adds one app id,
			// so rows APP_1 and APP_2 give two ids. The other keys hold a single value, and a
			// repeated key overwrites the earlier value.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName	=	inputRow.get("KEY");
				String varValue	=	inputRow.get("VALUE");
				if(varName.equals("SHAREDBY")) {
					sharedBy = varValue;
				}else if(varName.equals("LOGINUSERZUID")) {
					loginUserZuidString = varValue;
				}else if(varName.equals("INITIATED_MILLIS")) {
					publishInitiatedMillis = Long.parseLong(varValue);
				}else if(varName.startsWith("APP_")) {
					appId = Long.valueOf(varValue);
					getAppIds().add(appId);
				}
			}
			logger.log(Level.SEVERE, "UPDATING MIGRATION SUCCESS FOR APPIDS -- {0}", new Object[]{getAppIds()});
			
			// If no LOGINUSERZUID row was read, Long.valueOf(null) throws NumberFormatException,
			// and the catch below turns that into status 4.
			Long loginuserid = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
			JSONObject publishInfoJson =  ADLMScheduleUtil.getPublishInfo(getAppIds());
			if(publishInfoJson.has("operation") && publishInfoJson.getInt("operation") == LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue()) {
				ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy, loginuserid);
				dbNotifier.clearInstallationStatusEntries(getAppIds(), true);
			} else {
				HashMap<String, Object> mailValues = ADLMScheduleUtil.loadMigrationStatusMailInitialValues(getAppIds(), sharedBy, publishInfoJson);
				ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy, loginuserid);
				dbNotifier.clearInstallationStatusEntries(getAppIds(), true);
				EnvironmentLockAPI.unlockAppLiveMode(getAppIds());
				// sendSuccessWMS swallows its own errors, so a failed push still lets the mail go
				// out and the task reach status 3.
				sendSuccessWMS(sharedBy, loginUserZuidString);
				ADLMScheduleUtil.sendSuccessMail(mailValues);
			}
			logger.log(Level.SEVERE, "ADLM INFO :: Total Time in Maintenance Mode = {0}", ADLMLogUtil.getTimeInWords( (System.currentTimeMillis() - publishInitiatedMillis)) );
			
			SystemScheduler sysScheduler = SystemScheduler.getInstance();
			sysScheduler.deleteAppsSchedules(getAppIds());
			
			zcSystemSchedule.setAppScheduleStatus(3);
		}catch (Throwable excp) {
			zcSystemSchedule.setAppScheduleStatus(4);
			logger.log(Level.SEVERE,"EXCEPTION IN ADLMPublishStatusUpdateTask sharedBy -- {0}",sharedBy);
			logger.log(Level.SEVERE,"Exception occurred in ADLMPublishStatusUpdateTask Schedule", excp);
			throw new RuntimeException(excp);
		}finally {
			try {
				// Input rows are deleted only after status 3, so a failed run leaves them in
				// place; an error in the delete itself is only logged.
				if(zcSystemSchedule.getAppScheduleStatus() == 3) {
					zcSystemSchedule.deleteTaskInput();
				}
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE;
	}

	/**
	 * Builds the push from the same app id collection, with the apps marked as published; errors
	 * are logged and not rethrown.
	 */
	private void sendSuccessWMS(String scopeName, String zuid) {
		try {
			ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
			wmsNotifier.onFinalSuccessUpdate(ADLMScheduleUtil.getMessageTemplateJSON(getAppIds()), ADLMScheduleUtil.getAppsMap(getAppIds(), EnvironmentUtil.ProgressInfo.PUBLISHED));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in sending WMS update post migration", e);
		}
	}
}
