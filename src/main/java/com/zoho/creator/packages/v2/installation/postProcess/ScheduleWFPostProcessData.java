/*
 * Collects the system schedulers gathered during installation, grouped by application id in
 * insertion order, for ScheduleWFPostInstallProcessor to turn into tasks. It reports which apps
 * have at least one scheduler and names its module SCHEDULE_WORKFLOW.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleWFPostProcessData extends PostProcessData {

    /**
     * Package-private and mutable. getAppSystemScheduleMap returns this same map, so callers see
     * and can change it directly.
     */
    LinkedHashMap<Long, List<SystemScheduler>> appVsWorkflowSchedules = new LinkedHashMap<Long, List<SystemScheduler>>();

    /**
     * Groups the scheduler under its own application id and creates the list on first sight. For
     * example, two schedulers for app 7 end up in one list of two.
     */
    public void addScheduleInput(SystemScheduler systemSchedObj){
        if(!appVsWorkflowSchedules.containsKey(systemSchedObj.getApplicationId())){
            appVsWorkflowSchedules.put(systemSchedObj.getApplicationId(), new ArrayList<SystemScheduler>());
        }
        appVsWorkflowSchedules.get(systemSchedObj.getApplicationId()).add(systemSchedObj);
    }

    public LinkedHashMap<Long, List<SystemScheduler>> getAppSystemScheduleMap(){
        return appVsWorkflowSchedules;
    }

    /**
     * Returns the apps whose list is non-empty and leaves out empty lists. With no schedulers the
     * result is an empty set.
     */
    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        Set<Long> appIds = null;
        if(appVsWorkflowSchedules != null){
            appIds = new HashSet<Long>();
            Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();
            while (appVsWfSchedIterator.hasNext()){
                Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
                if(appVsWfSchedEntry.getValue().size() > 0){
                    appIds.add(appVsWfSchedEntry.getKey());
                }
            }
        }
        return appIds;
    }

    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
        return NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW;
    }

    /**
     * Returns true as soon as any app's list is non-empty, and false for an empty map.
     */
    @Override
    public boolean hasSchedules() {
        if(!appVsWorkflowSchedules.isEmpty()){
            Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();
            while (appVsWfSchedIterator.hasNext()){
                Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
                if(appVsWfSchedEntry.getValue().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
