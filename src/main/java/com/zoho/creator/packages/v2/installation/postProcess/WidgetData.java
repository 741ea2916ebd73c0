/*
 * Carries per-install widget state across the layers of WidgetPostInstallProcessor. It holds the
 * widget files to add and to update, the widgets to delete or toggle, the widgets written so far
 * and the loader saved for deferred updates. It declares no schedules.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WidgetData extends PostProcessData {

    /**
     * Maps each app id to an ordered map from widget id to the name given to DataLoader.loadFile.
     */
    private LinkedHashMap<Long, LinkedHashMap<Long, String>> addedWidgets = new LinkedHashMap<Long, LinkedHashMap<Long, String>>();

    /**
     * Filled by addToPublishedWidgets after each successful write; revert deletes the private app
     * of each listed widget.
     */
    private Map<Long, List<Long>> publishedWidgets = new HashMap<>();
    
    /**
     * Set only when modified widgets exist at integration time; a null value means the update step
     * is skipped.
     */
    private DataLoader widgetUpdationDataLoaderForNonReversibleLayer = null;
    
    private LinkedHashMap<Long,LinkedHashMap<Long,String>> modifiedWidgets = new LinkedHashMap<Long,LinkedHashMap<Long,String>>();
    
    /**
     * Each entry's key and value are passed, in that order, as the two arguments of
     * WidgetsUtil.deleteWidget.
     */
    private Map<Long,Long> deletedWidgets = new HashMap<>();
    
    /**
     * Holds app UUIDs passed one by one to WidgetsUtil.deleteToggledWidget; being a set, each UUID
     * is handled once.
     */
    private Set<String> toggledWidgets = new HashSet<>();

    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getAddedWidgets() {
        return addedWidgets;
    }

    public void setAddedWidgets(LinkedHashMap<Long, LinkedHashMap<Long, String>> addedWidgets) {
        this.addedWidgets = addedWidgets;
    }

    public Map<Long, List<Long>> getPublishedWidgets() {
        return publishedWidgets;
    }
    
    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getModifiedWidgets() {
        return modifiedWidgets;
    }

    public void setModifiedWidgets(LinkedHashMap<Long, LinkedHashMap<Long, String>> modifiedWidgets) {
        this.modifiedWidgets = modifiedWidgets;
    }

    public Map<Long, Long> getDeletedWidgets() {
        return deletedWidgets;
    }
    
    public Set<String> getToggledWidgets(){
        return toggledWidgets;
    }


    /**
     * Keeps a mutable ArrayList per app, since a bare Arrays.asList list is fixed-size and the
     * next add would throw. The same id added twice appears twice.
     */
    public void addToPublishedWidgets(Long appId, Long widgetId) {
        if (publishedWidgets.containsKey(appId)) {
            publishedWidgets.get(appId).add(widgetId);
        } else {
            publishedWidgets.put(appId, new ArrayList<Long>(Arrays.asList(widgetId)));
        }
    }
    
    public void setWidgetUpdationDataLoaderForNonReversibleLayer(DataLoader dataLoader) {
        this.widgetUpdationDataLoaderForNonReversibleLayer = dataLoader;
    }

    public DataLoader getWidgetUpdationDataLoaderForNonReversibleLayer() {
        return widgetUpdationDataLoaderForNonReversibleLayer;
    }

    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        // Returns null rather than an empty set, unlike UIHubData.
        return null;
    }

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
		return null;
	}

	@Override
	public boolean hasSchedules() {
		return false;
	}

}
