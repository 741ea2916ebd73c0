/*
 * Queues, checks, fires and reports system-scheduler tasks for blueprint changes made while a
 * package is installed. populateSchedules walks a per-app map of modified blueprints and builds
 * one schedule task input per blueprint, with keys that depend on the blueprint's action code.
 * triggerSchedule later reads a schedule map for the apps and creates a job at the current time
 * plus an offset. hasSchedules and getScheduleMigrationData read schedules back, and every
 * scheduler use here sets the BLUEPRINT module type first. The integration, data, revert,
 * non-reversible and trigger-all methods have empty bodies.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintPostInstallProcessor implements PostInstallationProcessor {

	private static final Logger LOGGER = Logger.getLogger(BlueprintPostInstallProcessor.class.getName());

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
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {

	}

	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		// Stays false if the scheduler call throws, because the exception is only logged and not
		// rethrown. A failed lookup therefore reads the same as having no schedules.
		boolean hasSystemSchedule = false;
		try {
			SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
			zcSystemSchedObj.setModuleType(AppPublishSystemSchedule.ModuleType.BLUEPRINT.getValue());
			hasSystemSchedule = zcSystemSchedObj.hasSchedules(appIds);

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps");
		}
		return hasSystemSchedule;
	}

	@Override
	public void populateSchedules(Object postProcessCompMeta) throws Exception {
		BlueprintPostProcessData blueprintfPostProcessData = (BlueprintPostProcessData) postProcessCompMeta;
		LinkedHashMap<Long, List<BlueprintModifiedData>> appVsBlueprints = blueprintfPostProcessData
				.getAppSystemScheduleMap();
		// A null map means nothing was changed, and the method returns without creating any task
		// input.
		if (appVsBlueprints != null) {
			Iterator<Entry<Long, List<BlueprintModifiedData>>> appVsBlueprintIterator = appVsBlueprints.entrySet()
					.iterator();
			while (appVsBlueprintIterator.hasNext()) {
				Entry<Long, List<BlueprintModifiedData>> appVsBlueprintEntry = appVsBlueprintIterator.next();
				for (BlueprintModifiedData blueprintModifiedData : appVsBlueprintEntry.getValue()) {
					// The app id and inputs are set on the scheduler object before
					// createScheduleTaskInput is called, so each blueprint's inputs are sent
					// before the next blueprint is handled.
					SystemScheduler systemScheduler = SystemScheduler.getInstance();
					systemScheduler.setApplicationId(appVsBlueprintEntry.getKey());
					fillSystemSchedulerInputs(systemScheduler, blueprintModifiedData);
					// The task is set to run two seconds after this call. For example, a current
					// time of 1,000,000 ms gives 1,002,000 ms.
					systemScheduler.createScheduleTaskInput("BlueprintScheduleTask",
							System.currentTimeMillis() + (2 * 1000));
				}
			}
		}

	}

	private void fillSystemSchedulerInputs(SystemScheduler systemScheduler,
			BlueprintModifiedData blueprintModifiedData) {
		systemScheduler.setADLMScheduleTask(true);
		systemScheduler.setModuleType(AppPublishSystemSchedule.ModuleType.BLUEPRINT.getValue());
		systemScheduler.addScheduleInput("BLUEPRINT_ID", "LONG", blueprintModifiedData.getBlueprintId().toString());
		systemScheduler.addScheduleInput("ACTION", "LONG", blueprintModifiedData.getAction().toString());
		// Action 2 adds only FORM_ID. Action 1 adds the status and the per-component keys. Any
		// other action code sends just BLUEPRINT_ID and ACTION.
		if(blueprintModifiedData.getAction().intValue() == 2)
		{
			systemScheduler.addScheduleInput("FORM_ID", "LONG", blueprintModifiedData.getFormId().toString());
		}
		if(blueprintModifiedData.getAction().intValue() == 1)
		{
			if(blueprintModifiedData.isBlueprintDisabled())
			{
				// STATUS is sent as 0 only for a disabled blueprint. For an enabled one the key is
				// left out entirely.
				systemScheduler.addScheduleInput("STATUS", "LONG", String.valueOf(0));
			}
			if(blueprintModifiedData.getDeletedTransitions() != null)
			{
				for(Long transitionId : blueprintModifiedData.getDeletedTransitions())
				{
					// A deleted transition 55 gives the key TRANSITION_55_1 with the value "55".
					// The numeric suffix keeps each list's keys apart, so the same id in two lists
					// does not collide.
					String variableName = getVariableName(transitionId, 1);
					systemScheduler.addScheduleInput(variableName,"LONG" , transitionId.toString());
				}
			}
			if(blueprintModifiedData.getModifiedGroupTransitions() != null)
			{
				for(Long transitionId : blueprintModifiedData.getModifiedGroupTransitions())
				{
					// The same transition 55 in the modified group list gives TRANSITION_55_2.
					String variableName = getVariableName(transitionId, 2);
					systemScheduler.addScheduleInput(variableName,"LONG" , transitionId.toString());
				}
			}
			if(blueprintModifiedData.getRemovedStages() != null)
			{
				for(Long stageId : blueprintModifiedData.getRemovedStages())
				{
					// A removed stage 7 gives STAGE_7_3. The same stage in the moved end stages
					// list gives STAGE_7_4.
					String variableName = getVariableName(stageId, 3);
					systemScheduler.addScheduleInput(variableName,"LONG" , stageId.toString());
				}
			}
			if(blueprintModifiedData.getMovedEndStages() != null)
			{
				for(Long stageId : blueprintModifiedData.getMovedEndStages())
				{
					String variableName = getVariableName(stageId, 4);
					systemScheduler.addScheduleInput(variableName,"LONG" , stageId.toString());
				}
			}
		}
	}

	// Builds the schedule input key as <TRANSITION|STAGE>_<componentId>_<postprocessType>
	private String getVariableName(Long componentId, int postprocessType) {
		// For a type outside 1 to 4 this stays null, and concatenation then yields a key such as
		// "null_9_5". The callers here only pass 1 to 4.
		String identifierName = null;
		switch (postprocessType) {
		case 1:
		case 2: {
			identifierName = "TRANSITION";
			break;
		}
		case 3:
		case 4: {
			identifierName = "STAGE";
			break;
		}
		default:
			break;
		}
		return identifierName + "_"
				+ componentId + "_"
				+ postprocessType;
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception {
		try {
			SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
			zcSystemSchedObj.setModuleType(AppPublishSystemSchedule.ModuleType.BLUEPRINT.getValue());
			zcSystemSchedObj.setADLMScheduleTask(true);
			Map<String, String> scheduleMap = zcSystemSchedObj.fetchScheduleForApps(appIds);
			// A null map means there is no schedule to run, so no job is created. Otherwise
			// SCHEDULE_ID is parsed as a long and passed along with the task and class names.
			if (scheduleMap != null) {
				// The run time is the current time plus the offset. An offset of 60000 ms, for
				// example, runs the job one minute after this call.
				zcSystemSchedObj.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")),
						scheduleMap.get("TASK_NAME"),
						scheduleMap.get("CLASS_NAME"),
						System.currentTimeMillis() + timeForScheduleOffset);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps");
			// Unlike hasSchedules, this method logs the failure and then rethrows it to the
			// caller.
			throw exception;
		}
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		try {
			SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
			zcSystemSchedObj.setModuleType(AppPublishSystemSchedule.ModuleType.BLUEPRINT.getValue());
			JSONArray scheduleJArray = zcSystemSchedObj.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());
			// When there are no schedules, nothing is added to the schedule data.
			if (scheduleJArray == null || scheduleJArray.length() == 0) {
				return;
			}
			for (int i = 0; i < scheduleJArray.length(); i++) {
				JSONObject schedInfoJSON = scheduleJArray.getJSONObject(i);
				JSONObject scheduleInputs = schedInfoJSON.optJSONObject("schedule_inputs");
				// Only schedules whose inputs include both BLUEPRINT_ID and ACTION are reported.
				// All other schedules are skipped.
				if (scheduleInputs != null && scheduleInputs.has("BLUEPRINT_ID")
						&& scheduleInputs.has("ACTION")) {
					JSONObject schedResultJObj = new JSONObject();
					schedResultJObj.put("appLinkName", schedInfoJSON.getString("applinkname"));
					schedResultJObj.put("status", schedInfoJSON.getInt("status"));
					// The id is stored as a string input, so it is parsed before the blueprint is
					// loaded. The form's names fill the comp fields and the blueprint's own names
					// fill the migcomp fields.
					Long blueprintId = Long.parseLong(scheduleInputs.getString("BLUEPRINT_ID"));
					ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
					schedResultJObj.put("compName", blueprint.getForm().getDisplayName());
					schedResultJObj.put("compLinkName", blueprint.getForm().getLinkName());
					schedResultJObj.put("migcompName", blueprint.getDisplayName());
					schedResultJObj.put("migcompLinkName", blueprint.getLinkName());
					// Every reported entry is typed as a blueprint update, whatever its ACTION
					// value.
					PublishScheduleData.ScheduleTypes schedType = PublishScheduleData.ScheduleTypes.BLUEPRINT_UPDATE;
					schedResultJObj.put("migcompType", schedType.getScheduleTypeIdentifier());
					schedResultJObj.put("actionMsg", schedType.getScheduleActionMsg());
					pubScheduleData.getScheduleData().put(schedResultJObj);

				}
			}
		} catch (Exception exception) {
			// Any exception ends the loop, and entries already added to the schedule data are
			// kept.
			LOGGER.log(Level.SEVERE, "Exception while fetching blueprint data sync schedule status for the apps");
		}
	}

}
