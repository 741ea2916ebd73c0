/*
 * Handles scheduled-workflow work after a package install: it checks whether apps have system
 * schedules, queues schedule tasks for workflows held in post-process data, creates a job for a
 * set of apps, and adds schedule summaries to publish data. The integration, data, non-reversible,
 * revert and triggerAllSchedules hooks have empty bodies. Each method that queries SystemScheduler
 * takes it from getInstance and sets module type 2 before the query. Exceptions in hasSchedules,
 * triggerSchedule and getScheduleMigrationData are logged and swallowed, while populateSchedules
 * lets them propagate.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleWFPostInstallProcessor implements PostInstallationProcessor {

	private static final Logger LOGGER = Logger.getLogger(ScheduleWFPostInstallProcessor.class.getName());

	@Override
	public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {

	}

	@Override
	public void executeDataLayer(Object ppCompMeta)	throws Exception {

	}

	@Override
	public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {

	}

	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) {

	}

	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		// Any exception becomes false, so a failed check returns the same result as apps with no
		// schedules.
		try {
			SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
			zcSystemSchedObj.setModuleType(2);
			return zcSystemSchedObj.hasSchedules(appIds);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps");
		}
		return false;
	}

	@Override
	public void populateSchedules(Object ppCompMeta) throws Exception {
		// A ppCompMeta of any other type throws ClassCastException out of this method; a null map
		// means there is nothing to queue.
		ScheduleWFPostProcessData schedWfPostProcessData = (ScheduleWFPostProcessData) ppCompMeta;
		LinkedHashMap<Long, List<SystemScheduler>> appVsWorkflowSchedules = schedWfPostProcessData.getAppSystemScheduleMap();
		if(appVsWorkflowSchedules != null){
			Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();
			while (appVsWfSchedIterator.hasNext()){
				Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
				for (SystemScheduler systemSchedObj : appVsWfSchedEntry.getValue()){
					// The clock is read once per scheduler, so a task created at 1000 ms gets the
					// time 3000 ms, two seconds later.
					systemSchedObj.createScheduleTaskInput("ScheduleTask", System.currentTimeMillis() + 2000);
				}
			}
		}
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
		try {
			SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
			zcSystemSchedObj.setModuleType(2);
			// Only one job is created, from the single map returned for all the given apps; a null
			// map creates none.
			Map<String, String> scheduleMap = zcSystemSchedObj.fetchScheduleForApps(appIds);
			if (scheduleMap != null){
				// A missing or non-numeric SCHEDULE_ID throws NumberFormatException, which the
				// catch logs; an offset of 5000 starts the job five seconds after the current
				// time.
				zcSystemSchedObj.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")),
						scheduleMap.get("TASK_NAME"), scheduleMap.get("CLASS_NAME"),
						System.currentTimeMillis() + timeForScheduleOffset);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps");
		}
	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {

	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		try {
			SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
			zcSystemSchedObj.setModuleType(2);
			JSONArray scheduleJArray = zcSystemSchedObj.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());
			// A null or empty result returns early and leaves scheduleData unchanged.
			if (scheduleJArray == null || scheduleJArray.length() == 0){
				return;
			}

			for(int i=0;i<scheduleJArray.length();i++){
				JSONObject schedInfoJSON = scheduleJArray.getJSONObject(i);
				// optJSONObject returns null when schedule_inputs is absent, and such an entry
				// is skipped.
				JSONObject scheduleInputs = schedInfoJSON.optJSONObject("schedule_inputs");
				// Only entries whose inputs hold both WORKFLOW_ID and ACTION produce a summary.
				if(scheduleInputs != null && scheduleInputs.has("WORKFLOW_ID") && scheduleInputs.has("ACTION")){
					JSONObject schedResultJObj = new JSONObject();
					schedResultJObj.put("appLinkName", schedInfoJSON.getString("applinkname"));
					schedResultJObj.put("status", schedInfoJSON.getInt("status"));
					// Both values are stored as strings and parsed here; a bad value throws into
					// the outer catch, which ends the loop, so earlier summaries stay in
					// scheduleData and later entries are not added.
					Long workflowId = Long.parseLong(scheduleInputs.getString("WORKFLOW_ID"));
					int action =  Integer.parseInt(scheduleInputs.getString("ACTION"));
					ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
					// compName and compLinkName come from the workflow's form, while the migcomp
					// fields come from the workflow itself.
					schedResultJObj.put("compName", zcWorkflow.getForm().getDisplayName());
					schedResultJObj.put("compLinkName", zcWorkflow.getForm().getLinkName());
					schedResultJObj.put("migcompName", zcWorkflow.getDisplayName());
					schedResultJObj.put("migcompLinkName", zcWorkflow.getLinkName());

					PublishScheduleData.ScheduleTypes schedType = PublishScheduleData.ScheduleTypes.SCHEDULE_WORKFLOW_ADD;
					// An ACTION of 1 keeps SCHEDULE_WORKFLOW_ADD; any other value, such as 0 or 2,
					// gives SCHEDULE_WORKFLOW_UPDATE.
					if(action != 1){
						schedType = PublishScheduleData.ScheduleTypes.SCHEDULE_WORKFLOW_UPDATE;
					}
					schedResultJObj.put("migcompType", schedType.getScheduleTypeIdentifier());
					schedResultJObj.put("actionMsg", schedType.getScheduleActionMsg());
					pubScheduleData.getScheduleData().put(schedResultJObj);
				}

			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching system schedule status for the apps");
		}
	}
}
