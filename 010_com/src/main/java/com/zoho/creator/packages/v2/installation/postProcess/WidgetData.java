/*
 * Holds the widget state collected while a package is installed, for the widget post-processing
 * step to read and fill in. Each map is keyed by app id: added and modified widgets map widget ids
 * to a string per widget, published widgets keep a growing list of widget ids, and deleted widgets
 * map one long to another. A data loader can be kept for use in the non-reversible layer. The
 * schedule and module hooks report no schedules and no module.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WidgetData extends PostProcessData
{
    /**
     * Insertion-ordered, so the apps and the widgets within each app are iterated in the order
     * they were added.
     */
    private LinkedHashMap<Long, LinkedHashMap<Long, String>> addedWidgets = new LinkedHashMap<>();
    private Map<Long, List<Long>> publishedWidgets = new HashMap<>();
    
    private DataLoader widgetUpdationDataLoaderForNonReversibleLayer = null;
    private LinkedHashMap<Long, LinkedHashMap<Long, String>> modifiedWidgets = new LinkedHashMap<>();
    private Map<Long, Long> deletedWidgets = new HashMap<>();
    
    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getAddedWidgets() {
        return addedWidgets;
    }

    public void setAddedWidgets(LinkedHashMap<Long, LinkedHashMap<Long, String>> addedWidgets) {
        this.addedWidgets = addedWidgets;
    }

    /**
     * Returns the live map, so callers see entries added later through addToPublishedWidgets.
     */
    public Map<Long, List<Long>> getPublishedWidgets() {
        return publishedWidgets;
    }

    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getModifiedWidgets() {
        return modifiedWidgets;
    }

    public void setModifiedWidgets(
            LinkedHashMap<Long, LinkedHashMap<Long, String>> modifiedWidgets) {
        this.modifiedWidgets = modifiedWidgets;
    }

    public Map<Long, Long> getDeletedWidgets() {
        return deletedWidgets;
    }
    
    /**
     * Appends rather than replaces: publishing widgets 7 and 9 for app 1 gives {1=[7, 9]}, and
     * adding 7 again keeps both copies.
     */
    public void addToPublishedWidgets(Long appId,Long widgetId) {
        
        if (publishedWidgets.containsKey(appId)) {
            publishedWidgets.get(appId).add(widgetId);

        } else {
            // Wrapped in an ArrayList because the fixed-size list from Arrays.asList cannot take
            // the later add call.
            publishedWidgets.put(appId, new ArrayList<>(Arrays.asList(widgetId)));
        }
    }
    
    public void setWidgetUpdationDataLoaderForNonReversibleLayer(DataLoader dataLoader){
        this.widgetUpdationDataLoaderForNonReversibleLayer = dataLoader;
    }
    
    public DataLoader getWidgetUpdationDataLoaderForNonReversibleLayer(){
        return widgetUpdationDataLoaderForNonReversibleLayer;
    }

    /**
     * A null result is treated by PostProcessQueue.hasSchedules as no schedules, so widgets never
     * add app ids to the schedule map.
     */
    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception
    {
        return null;
    }

    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getModuleName() 
    {
        return null;
    }

    @Override
    public boolean hasSchedules() 
    {
        return false;
    }
}
