/*
 * Handles scheduled workflows after a package is installed; only the schedule methods have bodies.
 * hasSchedules, triggerSchedule and getScheduleMigrationData each take the SystemScheduler
 * instance and set the SCHEDULE module type before calling it. populateSchedules prepares a task
 * input for every scheduler object gathered per app. triggerSchedule creates one job for the
 * schedule found for the apps. getScheduleMigrationData turns the apps' workflow schedules into
 * rows on the given PublishScheduleData.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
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

/**
 * Post process module for Scheduled workflows
 */
public class ScheduleWFPostInstallProcessor implements PostInstallationProcessor
{
    private static final Logger LOGGER = Logger.getLogger(ScheduleWFPostInstallProcessor.class.getName());
    
    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception
    {
    }
    
    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception
    {
    }
    
    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr)
    {
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta)
    {
    }

    /**
     * Any exception is logged and false is returned, so a failed lookup looks the same as having
     * no schedules.
     */
    @Override
    public boolean hasSchedules(Set<Long> appIds)
    {
        try
        {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            // The module type is set before the query, so the lookup covers workflow schedules.
            zcSystemSchedObj.setModuleType(AppPublishSystemSchedule.ModuleType.SCHEDULE.getValue());
            return zcSystemSchedObj.hasSchedules(appIds);
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps");
        }
        return false;
    }
    
    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception
    {
        ScheduleWFPostProcessData schedWfPostProcessData = (ScheduleWFPostProcessData) ppCompMeta;
        // Maps each app ID to its scheduler objects. When the map is null, nothing is prepared.
        LinkedHashMap<Long, List<SystemScheduler>> appVsWorkflowSchedules = schedWfPostProcessData.getAppSystemScheduleMap();

        // Check if there are system schedules available
        if(appVsWorkflowSchedules != null)
        {
            Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();
            while(appVsWfSchedIterator.hasNext())
            {
                Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
                for(SystemScheduler systemSchedObj : appVsWfSchedEntry.getValue())
                {
                    // Each task input starts two seconds after the moment it is built, so a clock
                    // of 1,000,000 ms gives 1,002,000 ms.
                    systemSchedObj.createScheduleTaskInput("ScheduleTask", System.currentTimeMillis() + 2000L);
                }
            }
        }
    }
    
    /**
     * Unlike the other schedule methods, this one logs an exception and then rethrows it to the
     * caller.
     */
    @Override
    public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception
    {
        try 
        {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(AppPublishSystemSchedule.ModuleType.SCHEDULE.getValue());
            // Marks the scheduler's work as an ADLM schedule task before the schedule is fetched
            // and the job is created.
            zcSystemSchedObj.setADLMScheduleTask(true);

            Map<String, String> scheduleMap = zcSystemSchedObj.fetchScheduleForApps(appIds);

            // A null map means no schedule was found, so no job is created.
            if(scheduleMap != null) 
            {
                // SCHEDULE_ID must parse as a long, or a NumberFormatException is logged and
                // rethrown. The job runs at the current time plus the offset, so an offset of
                // 60000 ms gives one minute later.
                zcSystemSchedObj.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")), scheduleMap.get("TASK_NAME"),
                    scheduleMap.get("CLASS_NAME"), System.currentTimeMillis() + timeForScheduleOffset);
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps");
            throw e;
        }
    }

    @Override
    public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) 
    {
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData)
    {
        // Errors are logged and not thrown, so rows added before a failure stay in the schedule
        // data.
        try 
        {
            SystemScheduler zcSystemSchedObj = SystemScheduler.getInstance();
            zcSystemSchedObj.setModuleType(AppPublishSystemSchedule.ModuleType.SCHEDULE.getValue());
            JSONArray scheduleJArray = zcSystemSchedObj.fetchSystemSchedulesOfApps(pubScheduleData.getAppIds());

            if((scheduleJArray != null) && (scheduleJArray.length() != 0)) 
            {
                for(int i = 0; i < scheduleJArray.length(); i++) 
                {
                    JSONObject schedInfoJSON = scheduleJArray.getJSONObject(i);
                    JSONObject scheduleInputs = schedInfoJSON.optJSONObject("schedule_inputs");
                    // Only schedules whose inputs hold both WORKFLOW_ID and ACTION become rows;
                    // all others are skipped.
                    if((scheduleInputs != null) && scheduleInputs.has("WORKFLOW_ID") && scheduleInputs.has("ACTION"))
                    {
                        JSONObject schedResultJObj = new JSONObject();
                        schedResultJObj.put("appLinkName", schedInfoJSON.getString("applinkname"));
                        schedResultJObj.put("status", schedInfoJSON.getInt("status"));
                        // Both values are read as strings and parsed, so a non-numeric value
                        // throws and ends the loop through the outer catch.
                        Long workflowId = Long.parseLong(scheduleInputs.getString("WORKFLOW_ID"));
                        int action = Integer.parseInt(scheduleInputs.getString("ACTION"));
                        // The row's component names come from the workflow's form, and its
                        // migration names come from the workflow itself.
                        ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
                        schedResultJObj.put("compName", zcWorkflow.getForm().getDisplayName());
                        schedResultJObj.put("compLinkName", zcWorkflow.getForm().getLinkName());
                        schedResultJObj.put("migcompName", zcWorkflow.getDisplayName());
                        schedResultJObj.put("migcompLinkName", zcWorkflow.getLinkName());
                        PublishScheduleData.ScheduleTypes schedType;
                        // Action 1 maps to an add entry, and any other value, such as 0 or 2, maps
                        // to an update entry.
                        if(action == 1)
                        {
                            schedType = PublishScheduleData.ScheduleTypes.SCHEDULE_WORKFLOW_ADD;
                        }
                        else
                        {
                            schedType = PublishScheduleData.ScheduleTypes.SCHEDULE_WORKFLOW_UPDATE;
                        }
                        schedResultJObj.put("migcompType", schedType.getScheduleTypeIdentifier());
                        schedResultJObj.put("actionMsg", schedType.getScheduleActionMsg());
                        // Each row is appended to the shared array held by the PublishScheduleData
                        // passed in.
                        pubScheduleData.getScheduleData().put(schedResultJObj);
                    }
                }
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Exception while fetching system schedule status for the apps");
        }
    }
}
