/*
 * Holds each module's post-install data in insertion order and works out which apps have schedules
 * and whether users can see them. hasSchedules fills the app map from the modules' data, so the
 * other schedule getters return empty results until it has run.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PostProcessQueue {
    private LinkedHashMap<NewPackageModelConstants.PostProcessModules,PostProcessData> postProcessData;
    
    private Map<Long, Boolean> appIdswithSchedules;
    
    public PostProcessQueue() {
        this.postProcessData = new LinkedHashMap<NewPackageModelConstants.PostProcessModules, PostProcessData>();
        this.appIdswithSchedules = new HashMap<Long, Boolean>();
    }
    
    public LinkedHashMap<NewPackageModelConstants.PostProcessModules,PostProcessData> getPostProcessData() {
        return postProcessData;
    }
    public void setPostProcessData(LinkedHashMap<NewPackageModelConstants.PostProcessModules, PostProcessData> postProcessData) {
        this.postProcessData = postProcessData;
    }
    public Set<Long> getAppIdswithSchedule() {
        // Returns a live key view that includes apps whose schedules are hidden from users.
        return this.appIdswithSchedules.keySet();
    }
    
    public boolean hasVisibleSchedules(){
        return appIdswithSchedules.keySet().stream()
                .filter(key -> appIdswithSchedules.get(key))
                .findAny()
                .isPresent();
    }
    
    public Set<Long> getAppIdswithVisibleSchedules() {
        return this.appIdswithSchedules.keySet().stream()
                .filter(key -> appIdswithSchedules.get(key))
                .collect(Collectors.toSet());
    }
    
    /**
     * An app is marked true if any module with user-visible schedules lists it. putIfAbsent keeps
     * a hidden module from lowering an earlier true, so app 5 listed by a hidden module and then a
     * visible one ends true, and ends true in the reverse order as well. The map only grows, so
     * repeated calls keep earlier results.
     */
    public boolean hasSchedules() throws Exception {
        for(NewPackageModelConstants.PostProcessModules comp : this.postProcessData.keySet()) {
            Set<Long> appIds = this.postProcessData.get(comp).getAppIdsWithSchedule();
            if(appIds != null && !appIds.isEmpty()) {
                if(comp.isScheduleVisibleToUser()) {
                    for(Long appId : appIds) {
                        appIdswithSchedules.put(appId, true);
                    }
                }
                else {
                    for(Long appId : appIds) {
                        appIdswithSchedules.putIfAbsent(appId, false);
                    }
                }
            }
        }
        return !appIdswithSchedules.isEmpty();
    }
}
