/*
 * Handles the schedule steps of post-installation for workflow system schedules, while the
 * integration, data, revert and non-reversible layers do nothing. Each schedule method takes the
 * shared SystemScheduler instance and sets module type 2 on it before calling it, so that setting
 * comes before every query or job creation. populateSchedules prepares task input for schedulers
 * already gathered per app, and triggerSchedule creates a job for the fetched schedule.
 * getScheduleMigrationData turns the apps' system schedules into summary rows appended to the
 * publish data. Errors are logged and swallowed in hasSchedules and getScheduleMigrationData, but
 * rethrown when a job cannot be created.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleWFPostInstallProcessor implements PostInstallationProcessor {
    private static final Logger LOGGER = Logger.getLogger(ScheduleWFPostInstallProcessor.class.getName());
    /**
     * The four layer methods are empty, so this processor does no work in those phases or during
     * revert.
     */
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
    public void executeNonReversibleLayer(Object ppCompMeta) {

    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(2);
            return zcSystemSchedObj.hasSchedules(appIds);
        }
        catch(Exception e) {
            // A failed query is logged and falls through to return false, the same answer as when
            // no schedules exist.
            LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps");
        }
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
        // The input must be a ScheduleWFPostProcessData; any other type throws ClassCastException.
        ScheduleWFPostProcessData schedWfPostProcessData = (ScheduleWFPostProcessData)ppCompMeta;

        LinkedHashMap<Long, List<SystemScheduler>> appVsWorkflowSchedules = schedWfPostProcessData.getAppSystemScheduleMap();
        // A null map means there is nothing to prepare; the app keys are not read, and every
        // scheduler in every list is prepared in the map's insertion order.
        if(appVsWorkflowSchedules != null) {
            Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();

            while(appVsWfSchedIterator.hasNext()) {
                Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
                for(SystemScheduler systemSchedObj : appVsWfSchedEntry.getValue()) {
                    // Each task is timed two seconds past the current clock, e.g. a clock of
                    // 1,000,000 ms gives 1,002,000 ms.
                    systemSchedObj.createScheduleTaskInput("ScheduleTask", System.currentTimeMillis() + 2000);
                }
            }
        }
    }

    @Override
    public void triggerSchedule(Set<Long> appIds) {
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(2);
            Map<String, String> scheduleMap = zcSystemSchedObj.fetchScheduleForApps(appIds);
            // A null map means no schedule was found, so no job is made. SCHEDULE_ID must hold a
            // decimal number; a missing or bad value makes parseLong throw, which ends in the
            // IllegalStateException below.
            if(scheduleMap != null) {
                zcSystemSchedObj.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")), scheduleMap.get("TASK_NAME"), scheduleMap.get("CLASS_NAME"), System.currentTimeMillis() + 2000);
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps", e);
            // Unlike hasSchedules, a failure here is rethrown as an unchecked exception, so the
            // caller learns that job creation failed.
            throw new IllegalStateException("Exception while creating SAS job for the apps", e);
        }
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
        try {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(2);
            JSONArray scheduleJArray = zcSystemSchedObj.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());
            if(scheduleJArray != null && scheduleJArray.length() != 0) {
                for(int i=0;i<scheduleJArray.length();i++) {
                    // Each entry has its own try, so one malformed entry is logged and skipped
                    // while the remaining entries are still read.
                    try {
                    JSONObject schedInfoJSON = scheduleJArray.getJSONObject(i);
                    JSONObject scheduleInputs = schedInfoJSON.getJSONObject("schedule_inputs");
                    // Only entries whose inputs carry both WORKFLOW_ID and ACTION become summary
                    // rows; others are passed over without logging.
                    if(scheduleInputs != null && scheduleInputs.has("WORKFLOW_ID") && scheduleInputs.has("ACTION")) {
                        JSONObject schedResultJObj = new JSONObject();
                        schedResultJObj.put("appLinkName", schedInfoJSON.getString("applinkname"));
                        schedResultJObj.put("status", schedInfoJSON.getInt("status"));
                        // Both ids are stored as strings and parsed here, e.g. "42" gives workflow
                        // 42; a non-numeric value throws and drops the entry.
                        Long workflowId = Long.parseLong(scheduleInputs.getString("WORKFLOW_ID"));
                        int action = Integer.parseInt(scheduleInputs.getString("ACTION"));
                        ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
                        // The row names the workflow's form as the component and the workflow
                        // itself as the migrated component.
                        schedResultJObj.put("compName", zcWorkflow.getForm().getDisplayName());
                        schedResultJObj.put("compLinkName", zcWorkflow.getForm().getLinkName());
                        schedResultJObj.put("migcompName", zcWorkflow.getDisplayName());
                        schedResultJObj.put("migcompLinkName", zcWorkflow.getLinkName());
                        PublishScheduleData.ScheduleTypes schedType = PublishScheduleData.ScheduleTypes.SCHEDULE_WORKFLOW_ADD;
                        // Action 1 maps to an add; any other value, e.g. 2 or 0, maps to an
                        // update.
                        if(action != 1) {
                            schedType = PublishScheduleData.ScheduleTypes.SCHEDULE_WORKFLOW_UPDATE;
                        }
                        schedResultJObj.put("migcompType", schedType.getScheduleTypeIdentifier());
                        schedResultJObj.put("actionMsg", schedType.getScheduleActionMsg());
                        pubScheduleData.getScheduleData().put(schedResultJObj);
                    }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while reading a system schedule entry for the apps", e);
                    }
                }
            }
        } catch (Exception e) {
            // An exception while fetching the schedules ends processing. Entries already added to
            // the schedule data stay there.
            LOGGER.log(Level.SEVERE, "Exception while fetching system schedule status for the apps", e);
        }
    }
}
