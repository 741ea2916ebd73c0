/*
 * Holds the post-process data for each module, in the order the modules were added, and works out
 * which apps have schedules. hasSchedules fills the app-to-visibility map; the three schedule
 * getters only read that map, so they return empty results until hasSchedules has run. Entries
 * from earlier calls stay in the map.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.PostProcessModule;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PostProcessQueue
{
    private LinkedHashMap<PostProcessModule, PostProcessData> postProcessData = new LinkedHashMap<>();
    private Map<Long, Boolean> appIdswithSchedules = new HashMap<>();

    public LinkedHashMap<PostProcessModule, PostProcessData> getPostProcessData()
    {
        return postProcessData;
    }

    public void setPostProcessData(LinkedHashMap<PostProcessModule, PostProcessData> postProcessData)
    {
        this.postProcessData = postProcessData;
    }


    /**
     * Returns the map's live key view, so it changes with later hasSchedules calls.
     */
    public Set<Long> getAppIdswithSchedule(){
        return this.appIdswithSchedules.keySet();
    }

    public boolean hasVisibleSchedules(){
        return this.appIdswithSchedules.keySet().stream().anyMatch(key -> this.appIdswithSchedules.get(key));
    }

    public Set<Long> getAppIdswithVisibleSchedules(){
        return this.appIdswithSchedules.keySet().stream().filter(key -> this.appIdswithSchedules.get(key)).collect(Collectors.toSet());
    }
    
    /**
     * A visible schedule always sets true, while a hidden one uses putIfAbsent so it never clears
     * an earlier true: if module A (hidden) and then module B (visible) both list app 5, app 5
     * ends as true, and the reverse order also ends as true. Null or empty app sets are skipped.
     */
    public boolean hasSchedules() throws Exception
    {
        for(PostProcessModule comp : this.postProcessData.keySet())
        {
            Set<Long> appIds = postProcessData.get(comp).getAppIdsWithSchedule();
            if((appIds != null) && (!appIds.isEmpty())) {

                if(comp.getPostProcessScheduleConfig().isScheduleVisibleToUser()) {
                    for(Long appId : appIds)
                        this.appIdswithSchedules.put(appId, true);
                }else{
                    for(Long appId : appIds)
                        this.appIdswithSchedules.putIfAbsent(appId, false);
                }
            }
        }
        // Counts hidden schedules too, so this can be true while hasVisibleSchedules is false.
        return !this.appIdswithSchedules.isEmpty();
    }
}
