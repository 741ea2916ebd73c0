/*
 * Collects the SystemScheduler entries for scheduled workflows, grouped by application id, for
 * ScheduleWFPostInstallProcessor to act on. The processor reads the same map through
 * getAppSystemScheduleMap, which returns the live map rather than a copy. Both app-id queries
 * count an app only when its list is non-empty.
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
     * Keyed by application id in the order apps were first added; each list is created on the
     * first add for that app.
     */
    LinkedHashMap<Long, List<SystemScheduler>> appVsWorkflowSchedules = new LinkedHashMap<>();

    public void addScheduleInput(SystemScheduler systemSchedObj) {
        // The first scheduler for an app creates its list, and later ones for the same id are
        // appended to it.
        if(!appVsWorkflowSchedules.containsKey(systemSchedObj.getApplicationId())) {
            appVsWorkflowSchedules.put(systemSchedObj.getApplicationId(), new ArrayList<>());
        }
        appVsWorkflowSchedules.get(systemSchedObj.getApplicationId()).add(systemSchedObj);
    }

    public LinkedHashMap<Long, List<SystemScheduler>> getAppSystemScheduleMap() {
        return appVsWorkflowSchedules;
    }

    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        // Apps go into a HashSet, so insertion order is lost. For example, {5:[s1], 7:[]} yields
        // {5}.
        Set<Long> appIds = null;
        if(appVsWorkflowSchedules != null) {
            appIds = new HashSet<Long>();
            Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();

            while(appVsWfSchedIterator.hasNext()) {
                Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
                if(appVsWfSchedEntry.getValue().size() > 0) {
                    appIds.add(appVsWfSchedEntry.getKey());
                }
            }
        }
        return appIds;
    }

    @Override
    public NewPackageModelConstants.PostProcessModules getModuleName() {
        return NewPackageModelConstants.PostProcessModules.SCHEDULE_WORKFLOW;
    }

    @Override
    public boolean hasSchedules() {
        // Returns true as soon as any app has at least one scheduler, and false for an empty map.
        if(!appVsWorkflowSchedules.isEmpty()) {
            Iterator<Map.Entry<Long, List<SystemScheduler>>> appVsWfSchedIterator = appVsWorkflowSchedules.entrySet().iterator();
            while(appVsWfSchedIterator.hasNext()) {
                Map.Entry<Long, List<SystemScheduler>> appVsWfSchedEntry = appVsWfSchedIterator.next();
                if(appVsWfSchedEntry.getValue().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
