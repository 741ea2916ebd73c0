/*
 * Turns blueprint changes recorded during install into system-scheduler tasks, and later fires a
 * job for them. populateSchedules walks BlueprintPostProcessData app by app, fills one set of
 * schedule inputs per modified blueprint, and registers a BlueprintScheduleTask for it.
 * hasSchedules and triggerSchedule query the scheduler with module type 3 for the given apps, and
 * triggerSchedule starts the stored job. Each step takes the SystemScheduler singleton and sets
 * its module type or application id right before using it, so it relies on that shared state being
 * set immediately before each call. The other layers and revert do nothing.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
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
    private static final Logger LOGGER = Logger.getLogger(BlueprintPostInstallProcessor.class.getName());

    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {

    }


    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {

    }


    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData) {

    }


    @Override
    public void executeNonReversibleLayer(Object ppCompMeta){

    }

    @Override
    public boolean hasSchedules(Set<Long> appIds){
        // Any scheduler error is logged and reported as false, so a failed check looks the same as
        // having no schedules.
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(3);
            return zcSystemSchedObj.hasSchedules(appIds);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps");
            return false;
        }
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
        BlueprintPostProcessData blueprintfPostProcessData= (BlueprintPostProcessData) ppCompMeta;
        LinkedHashMap <Long, List<BlueprintModifiedData>> appVsBlueprints = blueprintfPostProcessData.getAppSystemScheduleMap();
        // A null map means nothing was recorded; an empty map simply skips the loop.
        if(appVsBlueprints!=null)
        {
            Iterator<Map.Entry<Long, List<BlueprintModifiedData>>> appVsBlueprintIterator = appVsBlueprints.entrySet().iterator();
            while(appVsBlueprintIterator.hasNext()){
                Map.Entry<Long, List<BlueprintModifiedData>> appVsBlueprintEntry = appVsBlueprintIterator.next();
                for( BlueprintModifiedData blueprintModifiedData: appVsBlueprintEntry.getValue()){
                    // The singleton is fetched and its application id is set for each blueprint,
                    // so the inputs added next are tied to that app before createScheduleTaskInput
                    // registers the task to run about two seconds later.
                    SystemScheduler systemScheduler = SystemScheduler.getInstance();
                    systemScheduler.setApplicationId(appVsBlueprintEntry.getKey());
                    fillSystemSchedulerInputs(systemScheduler, blueprintModifiedData);
                    systemScheduler.createScheduleTaskInput("BlueprintScheduleTask",System.currentTimeMillis()+2000);
                }
            }
        }
    }

    /**
     * Sets the shared flags and adds one LONG input per field. BLUEPRINT_ID and ACTION are always
     * added, and FORM_ID only for action 2. For action 1 it adds a STATUS of 0 when the blueprint
     * is disabled, plus one input per deleted transition, modified group transition, removed stage
     * and moved end stage, each valued with the id's decimal string. getBlueprintId and getAction
     * must be non-null, because toString and intValue are called on them.
     */
    private void fillSystemSchedulerInputs(SystemScheduler systemScheduler, BlueprintModifiedData blueprintModifiedData ) {
        systemScheduler.setADLMScheduleTask(true);
        systemScheduler.setModuleType(3);
        systemScheduler.addScheduleInput("BLUEPRINT_ID", "LONG",blueprintModifiedData.getBlueprintId().toString() );
        systemScheduler.addScheduleInput("ACTION", "LONG",blueprintModifiedData.getAction().toString()) ;

        // action 2: blueprint deleted
        if( blueprintModifiedData.getAction().intValue() == 2) 
        {
            // getFormId must be non-null on this path, since toString is called on it.
            systemScheduler.addScheduleInput("FORM_ID", "LONG", blueprintModifiedData.getFormId().toString() );
        }
        // action 1: blueprint modified
        if(blueprintModifiedData.getAction().intValue() == 1 )
        {
            // Only the disabled state is sent; an enabled blueprint adds no STATUS input.
            if(blueprintModifiedData.isBlueprintDisabled())
                systemScheduler.addScheduleInput("STATUS", "LONG",String.valueOf(0));
            if(blueprintModifiedData.getDeletedTransitions()!=null)
            {
                for( Long transitionId: blueprintModifiedData.getDeletedTransitions())
                {
                    // The type argument keeps names distinct: transition 55 gives TRANSITION_55_1
                    // when deleted and TRANSITION_55_2 when its group changed, so one id can
                    // appear in both lists without one input overwriting the other.
                    String variableName = getVariableName(transitionId, 1);
                    systemScheduler.addScheduleInput(variableName, "LONG", transitionId.toString() );
                }
            }
            if(blueprintModifiedData.getModifiedGroupTransitions()!=null)
            {
                for( Long transitionId: blueprintModifiedData.getModifiedGroupTransitions())
                {
                    String variableName = getVariableName(transitionId, 2 );
                    systemScheduler.addScheduleInput(variableName, "LONG", transitionId.toString());
                }
            }
            if(blueprintModifiedData.getRemovedStages()!=null)
            {
                for( Long stageId: blueprintModifiedData.getRemovedStages() )
                {
                    // Stage 7 gives STAGE_7_3 when removed and STAGE_7_4 when it is a moved end
                    // stage.
                    String variableName = getVariableName(stageId, 3);
                    systemScheduler.addScheduleInput(variableName, "LONG", stageId.toString());
                }
            }
            if(blueprintModifiedData.getMovedEndStages()!=null)
            {
                for( Long stageId: blueprintModifiedData.getMovedEndStages() )
                {
                    String variableName = getVariableName(stageId, 4); 
                    systemScheduler.addScheduleInput(variableName, "LONG", stageId.toString());
                }
            }
        }
    }

    // types 1 and 2 are transitions, 3 and 4 are stages
    private String getVariableName(Long componentId, int postprocessType)
    {
        String identifierName = null;
        String uniqueName = null;

        switch(postprocessType){
            case 1: 
            case 2: identifierName = "TRANSITION";
                    break;
            case 3: 
            case 4:
                    identifierName="STAGE";
                    break;
            default:
                    break;
        }
        // The name joins identifier, id and type with underscores; keeping the type suffix is what
        // separates types 1 and 2 that share TRANSITION, and 3 and 4 that share STAGE.
        uniqueName = identifierName + "_" + componentId + "_" + postprocessType;
        return  uniqueName;
    }

    @Override
    public void triggerSchedule(Set<Long> appIds){
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(3);
            // A null map means no job is created. Otherwise the SCHEDULE_ID, TASK_NAME and
            // CLASS_NAME entries define the job, which starts about two seconds from now. A
            // missing or non-numeric SCHEDULE_ID makes parseLong throw, which lands in the catch.
            Map<String, String> scheduleMap = zcSystemSchedObj.fetchScheduleForApps(appIds);
            if(scheduleMap!=null)
                zcSystemSchedObj.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")),scheduleMap.get("TASK_NAME") ,scheduleMap.get("CLASS_NAME"),System.currentTimeMillis()+2000);
        } catch (Exception e) {
            // Errors are swallowed, so the caller cannot tell whether the job was created.
            LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps");
        }
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData){

    }
}
