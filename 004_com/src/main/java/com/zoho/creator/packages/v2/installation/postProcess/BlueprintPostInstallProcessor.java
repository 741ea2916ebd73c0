/*
 * Turns blueprint changes recorded during install into system-scheduler tasks and later fires a
 * job for them. populateSchedules walks the app-to-blueprint map of a BlueprintPostProcessData.
 * For each changed blueprint it sets the app id, fills typed inputs through
 * fillSystemSchedulerInputs and creates a BlueprintScheduleTask input two seconds ahead.
 * hasSchedules and triggerSchedule query the scheduler with module type 3 for the given apps, and
 * triggerSchedule creates a job from the schedule row it fetches. The integration, data,
 * non-reversible, revert and trigger-all hooks do nothing.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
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

import org.json.JSONObject;

public class BlueprintPostInstallProcessor implements PostInstallationProcessor {

    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
        

    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
       

    }
    
    @Override
	public void executeNonReversibleLayer(Object ppCompMeta) {
		
	}

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
       

    }

    private static final Logger LOGGER = java.util.logging.Logger.getLogger(BlueprintPostInstallProcessor.class.getName());

    @Override
    public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {

    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        // A scheduler failure is logged without its exception, and the method falls through to
        // return false.
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            // module type 3 is the blueprint schedule module
            zcSystemSchedObj.setModuleType(3);
            return zcSystemSchedObj.hasSchedules(appIds);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps");
        }
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
        BlueprintPostProcessData blueprintfPostProcessData = (BlueprintPostProcessData) ppCompMeta;
        LinkedHashMap<Long, List<BlueprintModifiedData>> appVsBlueprints = blueprintfPostProcessData.getAppSystemScheduleMap();
        // A null map is skipped, and an app whose list is empty creates no task input.
        if (appVsBlueprints != null) {
            Iterator<Map.Entry<Long, List<BlueprintModifiedData>>> appVsBlueprintIterator = appVsBlueprints.entrySet().iterator();
            while (appVsBlueprintIterator.hasNext()) {
                Map.Entry<Long, List<BlueprintModifiedData>> appVsBlueprintEntry = appVsBlueprintIterator.next();
                for (BlueprintModifiedData blueprintModifiedData : appVsBlueprintEntry.getValue()) {
                    // The scheduler is fetched and configured again for each blueprint. The app id
                    // is set before the inputs are filled, so the created task input belongs to
                    // this entry's app.
                    SystemScheduler systemScheduler = SystemScheduler.getInstance();
                    systemScheduler.setApplicationId(appVsBlueprintEntry.getKey());
                    fillSystemSchedulerInputs(systemScheduler, blueprintModifiedData);
                    // The task is timed 2000 ms after the current clock; for example, a clock
                    // reading of 1,000,000 gives 1,002,000.
                    systemScheduler.createScheduleTaskInput("BlueprintScheduleTask", System.currentTimeMillis() + 2000L);
                }
            }
        }
    }

    /**
     * Every input is sent as type LONG with a string value. BLUEPRINT_ID and ACTION are always
     * set. Action 2 adds FORM_ID. Action 1 adds STATUS 0 when the blueprint is disabled, plus one
     * input for each id in each non-null change list. Any other action value adds nothing beyond
     * the first two inputs.
     */
    private void fillSystemSchedulerInputs(SystemScheduler systemScheduler, BlueprintModifiedData blueprintModifiedData) {
        systemScheduler.setADLMScheduleTask(true);
        systemScheduler.setModuleType(3);
        systemScheduler.addScheduleInput("BLUEPRINT_ID", "LONG", blueprintModifiedData.getBlueprintId().toString());
        systemScheduler.addScheduleInput("ACTION", "LONG", blueprintModifiedData.getAction().toString());
        if (blueprintModifiedData.getAction() == 2) {
            systemScheduler.addScheduleInput("FORM_ID", "LONG", blueprintModifiedData.getFormId().toString());
        }
        if (blueprintModifiedData.getAction() == 1) {
            if (blueprintModifiedData.isBlueprintDisabled()) {
                systemScheduler.addScheduleInput("STATUS", "LONG", String.valueOf(0));
            }
            // Each list is null-checked on its own. The number passed to getVariableName tags the
            // source list: 1 for deleted transitions, 2 for modified group transitions, 3 for
            // removed stages and 4 for moved end stages.
            if (blueprintModifiedData.getDeletedTransitions() != null) {
                for (Long transitionId : blueprintModifiedData.getDeletedTransitions()) {
                    String variableName = getVariableName(transitionId, 1);
                    systemScheduler.addScheduleInput(variableName, "LONG", transitionId.toString());
                }
            }
            if (blueprintModifiedData.getModifiedGroupTransitions() != null) {
                for (Long transitionId : blueprintModifiedData.getModifiedGroupTransitions()) {
                    String variableName = getVariableName(transitionId, 2);
                    systemScheduler.addScheduleInput(variableName, "LONG", transitionId.toString());
                }
            }
            if (blueprintModifiedData.getRemovedStages() != null) {
                for (Long stageId : blueprintModifiedData.getRemovedStages()) {
                    String variableName = getVariableName(stageId, 3);
                    systemScheduler.addScheduleInput(variableName, "LONG", stageId.toString());
                }
            }
            if (blueprintModifiedData.getMovedEndStages() != null) {
                for (Long stageId : blueprintModifiedData.getMovedEndStages()) {
                    String variableName = getVariableName(stageId, 4);
                    systemScheduler.addScheduleInput(variableName, "LONG", stageId.toString());
                }
            }
        }
    }

    /**
     * Builds an input name as prefix_id_type, so the same id in two lists gets distinct names.
     * Types 1 and 2 use TRANSITION and types 3 and 4 use STAGE; for example, id 42 with type 2
     * gives TRANSITION_42_2, and with type 3 gives STAGE_42_3.
     */
    private String getVariableName(Long componentId, int postprocessType) {
        String identifierName = null;
        switch (postprocessType) {
            case 1:
            case 2:
                identifierName = "TRANSITION";
                break;
            case 3:
            case 4:
                identifierName = "STAGE";
                break;
        }
        return identifierName + "_" + componentId + "_" + postprocessType;
    }

    @Override
    public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
        // The schedule is looked up for the whole app set. If one is found, a job is created from
        // its SCHEDULE_ID, TASK_NAME and CLASS_NAME at now plus the caller's offset; a null result
        // creates no job. Failures, including a missing or non-numeric SCHEDULE_ID, are logged and
        // not rethrown.
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(3);
            Map<String, String> scheduleMap = zcSystemSchedObj.fetchScheduleForApps(appIds);
            if (scheduleMap != null) {
                zcSystemSchedObj.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")), scheduleMap.get("TASK_NAME"), scheduleMap.get("CLASS_NAME"), System.currentTimeMillis() + timeForScheduleOffset);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps");
        }
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
        

    }

}
