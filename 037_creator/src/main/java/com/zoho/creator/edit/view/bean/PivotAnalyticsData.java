/*
 * Keeps per-application pivot report state for the post-process step, stored under the PIVOTREPORT
 * module key of a module-to-data map. The static helpers get or create both the module's data
 * object and each app's entry, so even plain lookups can add entries to the caller's maps. The
 * schedule checks walk each app's view process map and look for a non-null "syncViewId" in any
 * view entry.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.populationlayer.Module;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PivotAnalyticsData extends PostProcessData{

	/**
	 * Filled only through getPivotAnalyticsApp, which inserts an entry the first time an app id is
	 * asked for; a HashMap keeps no order, so iteration over apps is unordered.
	 */
	Map<Long, PivotAnalyticsApp> appIdVsPivotAppMap = new HashMap<Long, PivotAnalyticsApp>();
	
	public Map<Long, PivotAnalyticsApp> getAppIdVsPivotAppMap()
	{
		return appIdVsPivotAppMap;
	}
	
	public static PivotAnalyticsApp getPivotAnalyticsApp(ApplicationBean appBean)
	{
		// The cast needs appBean to be a DelugeAppBean, or a ClassCastException is thrown; the
		// lookup may also create the PIVOTREPORT entry and this app's entry.
		return getPivotAnalyticsApp(appBean.getAppID(), ((DelugeAppBean)appBean).getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
	}
	
	public static PivotAnalyticsApp getPivotAnalyticsApp(Long appId, LinkedHashMap<Module, PostProcessData> postProcessData)
	{
		return getPivotAnalyticsApp(appId, getPivotAnalyticsData(postProcessData));
	}
	
	/**
	 * Read-only counterpart to the getters: it never inserts the module data or an app entry, so
	 * it can probe without side effects.
	 */
	public static Boolean hasPivotAnalyticsApp(Long appId, LinkedHashMap<Module, PostProcessData> postProcessData)
	{
		if(postProcessData.get(NewPackageModelConstants.PostProcessModules.PIVOTREPORT) == null)
		{
			return false;
		}
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData)postProcessData.get(NewPackageModelConstants.PostProcessModules.PIVOTREPORT);
		return pivotAnalyticsData.getAppIdVsPivotAppMap().get(appId) != null;
	}
	
	/**
	 * A null appId returns null and leaves the map untouched; otherwise repeated calls with the
	 * same id return the same instance, created and registered on the first call.
	 */
	public static PivotAnalyticsApp getPivotAnalyticsApp(Long appId, PivotAnalyticsData pivotAnalyticsData)
	{
		PivotAnalyticsApp pivotAnalyticsApp = null;
		
		if(appId != null)
		{
			Map<Long, PivotAnalyticsApp> appIdVsPivotApp = pivotAnalyticsData.getAppIdVsPivotAppMap();
			if(appIdVsPivotApp.get(appId) == null)
			{
				pivotAnalyticsApp = new PivotAnalyticsApp();
				pivotAnalyticsApp.setAppId(appId);
				appIdVsPivotApp.put(appId, pivotAnalyticsApp);
			} 
			else
			{
				pivotAnalyticsApp = appIdVsPivotApp.get(appId);
			}
		}
		return pivotAnalyticsApp;
	}
	
	/**
	 * Mutates the caller's map. Because it is a LinkedHashMap, a newly created PIVOTREPORT entry
	 * goes after every module already present.
	 */
	public static PivotAnalyticsData getPivotAnalyticsData(LinkedHashMap<Module, PostProcessData> postProcessData)
	{
		PivotAnalyticsData pivotAnalyticsData = null;
		if(postProcessData.get(NewPackageModelConstants.PostProcessModules.PIVOTREPORT) == null)
		{
			pivotAnalyticsData = new PivotAnalyticsData();
			postProcessData.put(NewPackageModelConstants.PostProcessModules.PIVOTREPORT, pivotAnalyticsData);
		} 
		else
		{
			pivotAnalyticsData = (PivotAnalyticsData)postProcessData.get(NewPackageModelConstants.PostProcessModules.PIVOTREPORT);
		}
		return pivotAnalyticsData;
	}
	
	/**
	 * Each view process value must be a Map, or the cast throws. The Set keeps one entry per app,
	 * so an app with three synced views is added once.
	 */
	public Set<Long> getAppIdsWithSchedule() throws Exception
	{
		Set<Long> appIdsWithScheduleSet = new HashSet<Long>();
		
		for(PivotAnalyticsApp pivotAnalyticsApp : this.getAppIdVsPivotAppMap().values())
		{
			Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
			if(viewProcessMap != null)
			{
				for(Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet())
				{
					Map<String, Object> currentViewMap = (Map)viewProcessMapEntry.getValue();
					if(currentViewMap.get("syncViewId") != null)
					{
						appIdsWithScheduleSet.add(pivotAnalyticsApp.getAppId());
					}
				}
			}
		}
		return appIdsWithScheduleSet;
	}

	@Override
	public NewPackageModelConstants.PostProcessModules getModuleName() 
	{
		return NewPackageModelConstants.PostProcessModules.PIVOTREPORT;
	}

	/**
	 * Same test as getAppIdsWithSchedule, but it stops at the first view with a syncViewId; with
	 * no apps or no view maps it returns false.
	 */
	@Override
	public boolean hasSchedules() 
	{
		for(PivotAnalyticsApp pivotAnalyticsApp : this.getAppIdVsPivotAppMap().values())
		{
			Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
			if(viewProcessMap != null)
			{
				for(Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet())
				{
					Map<String, Object> currentViewMap = (Map)viewProcessMapEntry.getValue();
					if(currentViewMap.get("syncViewId") != null)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
