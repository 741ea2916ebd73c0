/*
 * Holds each module's post-process data in insertion order, and works out from it which apps have
 * schedules and whether any are visible to the user. hasSchedules fills the app map that the three
 * getters read, so they return empty results until it has run.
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
	private Map<Long,Boolean> appIdswithSchedules = new HashMap<>();

	public LinkedHashMap<PostProcessModule, PostProcessData> getPostProcessData() {
		return postProcessData;
	}

	public void setPostProcessData(LinkedHashMap<PostProcessModule, PostProcessData> postProcessData) {
		this.postProcessData = postProcessData;
	}
	
	public Set<Long> getAppIdswithSchedule() 
	{
		return appIdswithSchedules.keySet();
	}
	
	public boolean hasVisibleSchedules()
	{
		return appIdswithSchedules.keySet().stream().filter(key -> appIdswithSchedules.get(key)).findAny().isPresent();
	}
	
	public Set<Long> getAppIdswithVisibleSchedules() 
	{
		return appIdswithSchedules.keySet().stream().filter(key -> appIdswithSchedules.get(key)).collect(Collectors.toSet());
	}

	
	/**
	 * A visible module sets true and a hidden one adds false only if the app is absent, so order
	 * does not matter: hidden then visible for app 5 ends true, and so does visible then hidden.
	 * The map is never cleared, so repeated calls accumulate.
	 */
	public boolean hasSchedules() throws Exception
	{
		for(PostProcessModule comp : postProcessData.keySet())
		{
			Set<Long> appIds = postProcessData.get(comp).getAppIdsWithSchedule();
			if(appIds != null && ! appIds.isEmpty())
			{
				// A visible schedule marks the app as visible; hidden ones never override that
				if(comp.getPostProcessScheduleConfig().isScheduleVisibleToUser())
				{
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
