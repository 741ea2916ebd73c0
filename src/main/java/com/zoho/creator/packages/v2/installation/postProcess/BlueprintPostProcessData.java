/*
 * Collects blueprint change records for each application id, for
 * BlueprintPostInstallProcessor.populateSchedules to read, and reports which apps need schedules.
 * The map keeps apps in insertion order, and each app's list keeps every record added, duplicates
 * included.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlueprintPostProcessData extends PostProcessData {

    /**
     * The field is package-private and mutable, and the getter returns this same map, so any
     * change made through it is seen here.
     */
    LinkedHashMap<Long, List<BlueprintModifiedData>> appVsBlueprints = new LinkedHashMap<>();

    public void addScheduleInput(Long appId, BlueprintModifiedData blueprintModifiedData) {
        if (!appVsBlueprints.containsKey(appId)) {
            appVsBlueprints.put(appId, new ArrayList<>());
        }
        appVsBlueprints.get(appId).add(blueprintModifiedData);
    }

    public LinkedHashMap<Long, List<BlueprintModifiedData>> getAppSystemScheduleMap() {
        return appVsBlueprints;
    }

    /**
     * Returns only apps whose list is non-empty. addScheduleInput never leaves an empty list, but
     * the map can be changed through the getter.
     */
    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        Set<Long> appIds = null;
        if (appVsBlueprints != null) {
            appIds = new HashSet<>();
            Iterator<Map.Entry<Long, List<BlueprintModifiedData>>> appVsBlueprintIterator = appVsBlueprints.entrySet().iterator();
            while (appVsBlueprintIterator.hasNext()) {
                Map.Entry<Long, List<BlueprintModifiedData>> appVsBlueprintEntry = appVsBlueprintIterator.next();
                if (appVsBlueprintEntry.getValue().size() > 0) {
                    appIds.add(appVsBlueprintEntry.getKey());
                }
            }
        }
        return appIds;
    }

    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
        return NewPackageModelConstants.ADLMPostProcessModules.BLUEPRINT;
    }

    /**
     * Returns true as soon as any app entry exists, without checking list sizes as
     * getAppIdsWithSchedule does; an empty map gives false.
     */
    @Override
    public boolean hasSchedules() {
        if (!appVsBlueprints.isEmpty()) {
            Iterator<Map.Entry<Long, List<BlueprintModifiedData>>> appVsBpIterator = appVsBlueprints.entrySet().iterator();
            if (appVsBpIterator.hasNext()) {
                return true;
            }
        }
        return false;
    }
}
