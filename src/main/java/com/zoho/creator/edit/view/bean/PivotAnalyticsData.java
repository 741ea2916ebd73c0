/*
 * Serves as the pivot-report entry in a post-process data map keyed by PostProcessModule, holding
 * one PivotAnalyticsApp per application id. The static helpers get or create:
 * getPivotAnalyticsData puts a new instance under PIVOTREPORT when none exists, and
 * getPivotAnalyticsApp then registers a new app record for an unseen id. Repeated calls therefore
 * share the same objects. hasPivotAnalyticsApp only reads and never creates. The two schedule
 * methods scan each app's viewProcessMap for entries carrying "syncViewId".
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PivotAnalyticsData extends PostProcessData{

	
	/**
	 * Package-private with no setter; entries are added through getPivotAnalyticsApp or by
	 * mutating the returned map.
	 */
	Map<Long,  PivotAnalyticsApp> appIdVsPivotAppMap = new HashMap<Long,  PivotAnalyticsApp>();
	
	public Map<Long,  PivotAnalyticsApp> getAppIdVsPivotAppMap() {
		return appIdVsPivotAppMap;
	}
	
	public static  PivotAnalyticsApp getPivotAnalyticsApp(ApplicationBean appBean) {
		// Requires the ApplicationBean to be a DelugeAppBean; any other subtype throws
		// ClassCastException.
		return getPivotAnalyticsApp(appBean.getAppID(),((DelugeAppBean)appBean).getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
	}
	
	public static  PivotAnalyticsApp getPivotAnalyticsApp(Long appId,LinkedHashMap<PostProcessModule,PostProcessData> postProcessData) {
		return getPivotAnalyticsApp(appId, getPivotAnalyticsData(postProcessData));
	}


	public static Boolean hasPivotAnalyticsApp(Long appId,LinkedHashMap<PostProcessModule,PostProcessData> postProcessData) {
		// Unlike getPivotAnalyticsData, this never inserts into postProcessData, so it can test
		// for an app without side effects.
		if(postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT) == null) {
			return false;
			
		}
		
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData)postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT);
		
		return pivotAnalyticsData.getAppIdVsPivotAppMap().get(appId) != null;
		
	}

	/**
	 * A null appId returns null and leaves the map untouched. Example: the first call with 42
	 * creates, stores and returns an app whose appId is 42; a second call with 42 returns that
	 * same object.
	 */
	public static  PivotAnalyticsApp getPivotAnalyticsApp(Long appId , PivotAnalyticsData pivotAnalyticsData) {
		 PivotAnalyticsApp pivotAnalyticsApp = null;
		
		if(appId != null) {
			Map<Long,  PivotAnalyticsApp> appIdVsPivotApp = pivotAnalyticsData.getAppIdVsPivotAppMap();
			if(appIdVsPivotApp.get(appId) == null) {
				pivotAnalyticsApp = new  PivotAnalyticsApp();
				pivotAnalyticsApp.setAppId(appId);
				appIdVsPivotApp.put(appId, pivotAnalyticsApp);
			}else {
				pivotAnalyticsApp = appIdVsPivotApp.get(appId);
			}
		}
		
		return pivotAnalyticsApp;
		
	}
	
	public static PivotAnalyticsData getPivotAnalyticsData(LinkedHashMap<PostProcessModule,PostProcessData> postProcessData) {
		PivotAnalyticsData pivotAnalyticsData = null;
		if(postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT) == null) {
			pivotAnalyticsData = new PivotAnalyticsData();
			postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT, pivotAnalyticsData);
		}else {
			pivotAnalyticsData = (PivotAnalyticsData) postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT);
		}
		return pivotAnalyticsData;
	}

	
	/**
	 * Example: app 7 with one view entry holding "syncViewId" and app 9 with a null viewProcessMap
	 * yield {7}; an app is added once however many of its views qualify.
	 */
	public Set<Long> getAppIdsWithSchedule() throws Exception {
		Set<Long> appIdsWithScheduleSet = new HashSet<Long>();

		for (PivotAnalyticsApp pivotAnalyticsApp : this.getAppIdVsPivotAppMap().values()) {
			Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
			if (viewProcessMap != null) {
				// Each value is cast to a Map, so a non-map value throws ClassCastException.
				for (Map.Entry<String, Object> viewProcessMapEntry : (Set<Map.Entry<String, Object>>) (viewProcessMap.entrySet())) {
					Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
					if(currentViewMap.get("syncViewId") !=null){
						appIdsWithScheduleSet.add(pivotAnalyticsApp.getAppId());
					}
				}
			}

		}
		return appIdsWithScheduleSet;
	}

	/**
	 * Returns the same key that getPivotAnalyticsData stores this object under.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
		return NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT;
	}
	
	/**
	 * Returns on the first scheduled view found, so it is true exactly when getAppIdsWithSchedule
	 * would return a non-empty set.
	 */
	public boolean hasSchedules(){
		for (PivotAnalyticsApp pivotAnalyticsApp : this.getAppIdVsPivotAppMap().values()) {
			Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
			if (viewProcessMap != null) {
				for (Map.Entry<String, Object> viewProcessMapEntry : (Set<Map.Entry<String, Object>>) (viewProcessMap.entrySet())) {
					Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
					if(currentViewMap.get("syncViewId") !=null){
						return true;
					}
				}
			}

		}
		return false;
	}

}
