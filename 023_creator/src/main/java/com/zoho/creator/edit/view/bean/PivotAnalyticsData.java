/*
 * Keeps per-application pivot report state for the post-processing step and answers whether any of
 * that state has a scheduled view. The static helpers are get-or-create lookups:
 * getPivotAnalyticsData finds or inserts the single PIVOTREPORT entry in the caller's module map,
 * and getPivotAnalyticsApp then finds or inserts the app's entry inside it. Both write into maps
 * they are handed, so repeated calls for one app share a single object. The instance methods scan
 * every app's viewProcessMap for a view whose map holds a non-null "syncViewId".
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.PostProcessModules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PivotAnalyticsData extends PostProcessData{
	
	/**
	 * Keyed by app id. The getter returns this live map, so entries created through it stay in
	 * this object.
	 */
	Map<Long,PivotAnalyticsApp> appIdVsPivotAppMap = new HashMap<>();
	
	public Map<Long,PivotAnalyticsApp> getAppIdVsPivotAppMap(){
		return appIdVsPivotAppMap;
	}
	
	/**
	 * The bean is cast to its subclass to reach the queue's module map, so any other
	 * ApplicationBean type throws ClassCastException.
	 */
	public static PivotAnalyticsApp getPivotAnalyticsApp(ApplicationBean appBean){
		return getPivotAnalyticsApp(appBean.getAppID(), ((DelugeAppBean)appBean).getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
	}
	
	public static PivotAnalyticsApp getPivotAnalyticsApp(Long appId, LinkedHashMap<PostProcessModules,PostProcessData> postProcessData){
		return getPivotAnalyticsApp(appId, getPivotAnalyticsData(postProcessData));
	}
	
	/**
	 * Read-only check: unlike the getters, it creates no module entry and no app entry when they
	 * are absent.
	 */
	public static Boolean hasPivotAnalyticsApp(Long appId,LinkedHashMap<PostProcessModules,PostProcessData> postProcessData){
		if(postProcessData.get(PostProcessModules.PIVOTREPORT)==null){
			return false;
		}
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) postProcessData.get(PostProcessModules.PIVOTREPORT);
		return pivotAnalyticsData.getAppIdVsPivotAppMap().get(appId)!=null;
	}
	
	/**
	 * A null appId returns null and leaves the map untouched. Otherwise, for example, the first
	 * call with 42 stores a new app with appId 42, and later calls with 42 return that same
	 * object.
	 */
	public static PivotAnalyticsApp getPivotAnalyticsApp(Long appId,PivotAnalyticsData pivotAnalyticsData){
		PivotAnalyticsApp pivotAnalyticsApp = null;
		if(appId != null){
			Map<Long,PivotAnalyticsApp> appIdVsPivotApp = pivotAnalyticsData.getAppIdVsPivotAppMap();
			if(appIdVsPivotApp.get(appId) == null){
				pivotAnalyticsApp = new PivotAnalyticsApp();
				pivotAnalyticsApp.setAppId(appId);
				appIdVsPivotApp.put(appId, pivotAnalyticsApp);
			}else{
				pivotAnalyticsApp = (PivotAnalyticsApp) appIdVsPivotApp.get(appId);
			}
		}
		return pivotAnalyticsApp;
	}
	
	/**
	 * The value stored under PIVOTREPORT must be a PivotAnalyticsData, or the cast throws
	 * ClassCastException.
	 */
	public static PivotAnalyticsData getPivotAnalyticsData(LinkedHashMap<PostProcessModules,PostProcessData> postProcessData){
		PivotAnalyticsData pivotAnalyticsData = null;
		if(postProcessData.get(PostProcessModules.PIVOTREPORT) == null){
			pivotAnalyticsData = new PivotAnalyticsData();
			postProcessData.put(PostProcessModules.PIVOTREPORT,pivotAnalyticsData);
		}else{
			pivotAnalyticsData = (PivotAnalyticsData) postProcessData.get(PostProcessModules.PIVOTREPORT);
		}
		return pivotAnalyticsData;
	}

	/**
	 * Each viewProcessMap value must be a Map, or the cast throws. Example: app 5 has views a
	 * (syncViewId 9) and b (none), and app 7 has a null viewProcessMap, which gives {5}.
	 */
	public Set<Long> getAppIdsWithSchedule() throws Exception{
		Set<Long> appIdsWithScheduleSet = new HashSet<>();
		for(PivotAnalyticsApp pivotAnalyticsApp : this.getAppIdVsPivotAppMap().values()){
			Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
			if(viewProcessMap != null){
				for(Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()){
					Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
					if(currentViewMap.get("syncViewId") != null){
						appIdsWithScheduleSet.add(pivotAnalyticsApp.getAppId());
					}
				}
			}
		}
		return appIdsWithScheduleSet;
	}

	@Override
	public PostProcessModules getModuleName() {
		return PostProcessModules.PIVOTREPORT;
	}
	
	/**
	 * Uses the same test as getAppIdsWithSchedule but returns at the first match instead of
	 * collecting ids.
	 */
	public boolean hasSchedules(){
		for(PivotAnalyticsApp pivotAnalyticsApp : this.getAppIdVsPivotAppMap().values()){
			Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
			if(viewProcessMap != null){
				for(Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()){
					Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
					if(currentViewMap.get("syncViewId") != null){
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
