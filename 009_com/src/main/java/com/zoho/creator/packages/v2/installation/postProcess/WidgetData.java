/*
 * Holds widget post-install data. For each app id it keeps a map of widget id to the value to
 * write, plus the ids of widgets already published per app. The schedule and module-name overrides
 * return false or null.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WidgetData extends PostProcessData {
    /**
     * Outer key is the app id, inner key the widget id; the string is sent as CompValue by
     * WidgetPostInstallProcessor.
     */
    private LinkedHashMap<Long, LinkedHashMap<Long, String>> allWidgets = new LinkedHashMap<Long, LinkedHashMap<Long, String>>();

    /**
     * Filled only through addToPublishedWidgets, and read by revert to decide which widgets to
     * restore.
     */
    private Map<Long, List<Long>> publishedWidgets = new HashMap<Long, List<Long>>();

    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getAllWidgets() {
        return this.allWidgets;
    }

    public void setAllWidgets(LinkedHashMap<Long, LinkedHashMap<Long, String>> allWidgets) {
        // Replaces the reference with the caller's map as given.
        this.allWidgets = allWidgets;
    }

    public Map<Long, List<Long>> getPublishedWidgets() {
        return this.publishedWidgets;
    }

    public void addToPublishedWidgets(Long appId, Long widgetId) {
        // Adding (1,10) and then (1,11) gives {1:[10,11]}. Duplicates are kept, because the list
        // is not checked before adding.
        if (publishedWidgets.containsKey(appId)) {
            publishedWidgets.get(appId).add(widgetId);
        } else {
            // Arrays.asList is fixed size, so it is wrapped in an ArrayList to allow the later add
            // calls.
            publishedWidgets.put(appId, new ArrayList<Long>(Arrays.asList(widgetId)));
        }
    }

    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        return null;
    }

    @Override
    public NewPackageModelConstants.PostProcessModules getModuleName() {
        return null;
    }

    @Override
    public boolean hasSchedules() {
        return false;
    }
}
