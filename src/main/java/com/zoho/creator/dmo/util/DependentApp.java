/*
 * Maps each application id to the PrerequisiteApp that gathers dependencies on that application.
 */
package com.zoho.creator.dmo.util;

import java.util.HashMap;
import java.util.Map;

public class DependentApp
{
	private Map<Long, PrerequisiteApp> appIdVsPrerequisiteApps;
	
	public DependentApp()
	{
		appIdVsPrerequisiteApps = new HashMap<>();
	}
	public Map<Long, PrerequisiteApp> getAppIdVsPrerequisiteAppsMap(){
		return appIdVsPrerequisiteApps;
	}
	/**
	 * Get-or-create: an unknown id, null included, gets a fresh empty PrerequisiteApp stored under
	 * it, so repeated calls return the same instance.
	 */
	public PrerequisiteApp getPrerequisiteApp(Long appId)
	{
		PrerequisiteApp prerequisiteApp = appIdVsPrerequisiteApps.get(appId);
		if(prerequisiteApp == null)
		{
			prerequisiteApp = new PrerequisiteApp();
			appIdVsPrerequisiteApps.put(appId, prerequisiteApp);
		}
		return prerequisiteApp;
	}
}
