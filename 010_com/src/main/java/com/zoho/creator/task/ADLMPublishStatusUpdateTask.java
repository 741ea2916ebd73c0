/*
 * Scheduled task that finishes a publish for a set of apps, reading its parameters from the
 * schedule's KEY/VALUE task input rows. For UNLOCK_LIVE_MODE it only unlocks the apps' live mode
 * and sends a WMS update. For other actions it clears installation status entries, unlocks as the
 * action requires, sends WMS and mail for non-service publishes, and removes the apps' schedules.
 * The schedule status moves from IN_PROGRESS to SUCCESS or ERROR, and the finally block reads that
 * status to choose cleanup. sendWMS catches its own exceptions, so a failed notification does not
 * fail the task.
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
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ADLMPublishStatusUpdateTask extends ADLMScheduleTask{

	private static Logger logger = Logger.getLogger(ADLMPublishStatusUpdateTask.class.getName());

	/**
	 * Integer codes carried in the ACTION input row; the chosen constant decides which locks
	 * executeTask releases.
	 */
	public enum Action{

		UNLOCK_LIVE_MODE(1),
		UNLOCK_ENVIRONMENT(2),
		UNLOCK_LIVE_MODE_AND_ENVIRONMENT(3);

		private final int value;

		Action(int value){
			this.value = value;
		}

		/**
		 * Scans the constants one by one and returns null for an unmatched code. In the
		 * non-service-publish branch executeTask then treats null like the full unlock, because
		 * null equals neither UNLOCK_LIVE_MODE nor UNLOCK_ENVIRONMENT.
		 */
		public static Action getAction(int value) {
			for (Action action : Action.values()) {
				if(action.value == value) {
					return action;
				}
			}
			return null;
		}

		public int getValue() {
			return value;
		}
	}
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		String sharedBy = null;
		String loginUserZuidString = null;
		long publishInitiatedMillis = 0L;
		Long prevAdlmScheduleId = null;
		// Used when no ACTION row is present.
		Action action = Action.UNLOCK_LIVE_MODE_AND_ENVIRONMENT;
		try {
			zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.IN_PROGRESS.getValue());
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// Rows with unrecognised keys are ignored, and every key starting with APP_ adds one
			// app id, so the list can hold several apps. A null KEY throws here and lands in the
			// catch.
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SHAREDBY")){
					sharedBy = varValue;
				}
				else if(varName.equals("LOGINUSERZUID")){
					loginUserZuidString = varValue;
				}
				else if(varName.equals("INITIATED_MILLIS")){
					publishInitiatedMillis = Long.parseLong(varValue);
				}
				else if(varName.startsWith("APP_")){
					getAppIds().add(Long.valueOf(varValue));
				}
				else if(varName.equals("ACTION")){
					action = Action.getAction(Integer.parseInt(varValue));
				}
				else if(varName.equals("ADLMPUBLISHID")){
					prevAdlmScheduleId = Long.valueOf(varValue);
				}
			}
			logger.log(Level.SEVERE, "UPDATING DATA MIGRATION STATUS :: Action = {0} - App_IDs = {1}", new Object[]{action, getAppIds()});
			// This path skips publish info, mail and schedule deletion. It returns after marking
			// SUCCESS, and the finally block then calls scheduleTaskPostProcess instead of
			// deleting task input.
			if(action == Action.UNLOCK_LIVE_MODE){
				EnvironmentLockAPI.unlockAppLiveMode(getAppIds());
				zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.SUCCESS.getValue());
				sendWMS(sharedBy, loginUserZuidString,EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS);
				return;
			}

			// A missing LOGINUSERZUID row leaves the string null, so Long.valueOf throws and the
			// catch marks the schedule ERROR.
			Long loginuserid = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
			JSONObject publishInfoJson = ADLMScheduleUtil.getPublishInfo(getAppIds());
			// Service publishes only clear status entries here; the unlock, the WMS update and the
			// success mail happen only in the else branch.
			if(publishInfoJson.has("operation") && publishInfoJson.getInt("operation") == LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue()){

				ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy, loginuserid);
				dbNotifier.clearInstallationStatusEntries(getAppIds(), true);
			}
			else{
				// Mail values are gathered before the status entries are cleared below.
				HashMap<String,Object> mailValues = ADLMScheduleUtil.loadMigrationStatusMailInitialValues(getAppIds(), sharedBy, publishInfoJson);

				ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy, loginuserid);
				dbNotifier.clearInstallationStatusEntries(getAppIds(), true);

				if(action != Action.UNLOCK_ENVIRONMENT){
					EnvironmentLockAPI.unlockAppLiveMode(getAppIds());
				}

				sendWMS(sharedBy, loginUserZuidString,EnvironmentUtil.ProgressInfo.PUBLISHED);
				ADLMScheduleUtil.sendSuccessMail(mailValues);
			}

			// Removes the input rows of the earlier schedule whose id arrived in ADLMPUBLISHID, if
			// one was given.
			if(prevAdlmScheduleId != null) {
				SystemScheduler.deleteTaskInput(prevAdlmScheduleId);
			}
			SystemScheduler sysScheduler = SystemScheduler.getInstance();
			sysScheduler.deleteAppsSchedules(getAppIds());
			
			zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.SUCCESS.getValue());
			logger.log(Level.SEVERE, "ADLM INFO :: Total Time in Maintenance Mode = {0}", ADLMLogUtil.getTimeInWords((System.currentTimeMillis() - publishInitiatedMillis)));
		}
		catch(Throwable excp){
			zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.ERROR.getValue());
			logger.log(Level.SEVERE, "Exception occurred in ADLMPublishStatusUpdateTask Schedule", excp);
			throw new RuntimeException(excp);
		}
		finally {
			try{
				// Cleanup runs only on SUCCESS, so failed schedules keep their input; an exception
				// here is logged and not rethrown.
				if(zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.SUCCESS.getValue()){
					if(action!=Action.UNLOCK_LIVE_MODE) {
						zcSystemSchedule.deleteTaskInput();
					}else {
						zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
					}
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE;
	}

	/**
	 * Callers pass sharedBy as scopeName.
	 */
	private void sendWMS(String scopeName,String zuid,EnvironmentUtil.ProgressInfo progressInfo) {
		try {
			ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
			wmsNotifier.onFinalSuccessUpdate(ADLMScheduleUtil.getMessageTemplateJSON(getAppIds()), ADLMScheduleUtil.getAppsMap(getAppIds(), progressInfo));
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Error in sending WMS update post migration",e);
		}
	}
}
