/*
 * Groups BlueprintModifiedData entries by app id for
 * BlueprintPostInstallProcessor.populateSchedules. It also reports which apps have entries and
 * whether any exist, under the BLUEPRINT module name.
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
     * Package-private and insertion-ordered; getAppSystemScheduleMap hands out this same map, so
     * changes a caller makes through it are seen here.
     */
    LinkedHashMap<Long, List<BlueprintModifiedData> > appVsBlueprints = new LinkedHashMap<>();

    public void addScheduleInput(Long appId, BlueprintModifiedData blueprintModifiedData){
        // Each app's list keeps every entry added, duplicates included, in call order.
        if(!appVsBlueprints.containsKey(appId)){
            appVsBlueprints.put(appId, new ArrayList<BlueprintModifiedData>());
        }
        appVsBlueprints.get(appId).add(blueprintModifiedData);
    }

    public LinkedHashMap<Long, List<BlueprintModifiedData>> getAppSystemScheduleMap()
    {
        return appVsBlueprints;
    }

    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        // The null branch only applies if the field has been replaced with null. Otherwise the
        // result is a set, possibly empty, holding only the apps whose list has at least one
        // entry.
        Set<Long> appIds = null;
        if(appVsBlueprints!=null)
        {
            appIds = new HashSet<Long>();
            Iterator<Map.Entry<Long,  List<BlueprintModifiedData>>> appVsBlueprintIterator = appVsBlueprints.entrySet().iterator();
            while(appVsBlueprintIterator.hasNext()){
                Map.Entry<Long,  List<BlueprintModifiedData>> appVsBlueprintEntry = appVsBlueprintIterator.next();
                if(appVsBlueprintEntry.getValue().size() > 0)
                {
                    appIds.add(appVsBlueprintEntry.getKey());
                }
            }
        }
        return appIds;
    }

    @Override
    public NewPackageModelConstants.PostProcessModules getModuleName() {
        return NewPackageModelConstants.PostProcessModules.BLUEPRINT;
    }

    @Override
    public boolean hasSchedules() {
        // True as soon as any app key exists, even if its list is empty; getAppIdsWithSchedule, by
        // contrast, leaves empty lists out.
        if(!appVsBlueprints.isEmpty())
        {
        Iterator<Map.Entry<Long, List<BlueprintModifiedData>>> appVsBpIterator = appVsBlueprints.entrySet().iterator();
            if(appVsBpIterator.hasNext()){
                return true;
            }
        }
        return false;
    }
}
