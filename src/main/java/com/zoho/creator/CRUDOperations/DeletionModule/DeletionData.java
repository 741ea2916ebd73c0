/*
 * Carries the input of one deletion run: per-app deletion lists, an optional post-process queue, a
 * map of deleted component keys keyed by Long, and the scope id read when the object is built.
 */
package com.zoho.creator.CRUDOperations.DeletionModule;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;

import java.util.HashMap;
import java.util.List;

public class DeletionData {

	private HashMap<Long,AllDeletedCompKeys> allDeletedComponents;
	private PostProcessQueue ppQ;
	private Long scopeId;
	List<AppLevelDeletionData> appLevelDeletionData;

 
	public List<AppLevelDeletionData> getAppLevelDeletionData() {
		return appLevelDeletionData;
	}


	public void setAppLevelDeletionData(List<AppLevelDeletionData> appLevelDeletionData) {
		this.appLevelDeletionData = appLevelDeletionData;
	}


	private DeletionData(List<AppLevelDeletionData> appLevelDeletionData) {
		this.appLevelDeletionData = appLevelDeletionData;
		// The scope id is read once here from AppCreatorUtil, so it reflects the space current at
		// construction, and it has no setter.
		scopeId = AppCreatorUtil.getZohoSpaceId();
	}

 
	private DeletionData(List<AppLevelDeletionData> appLevelDeletionData, PostProcessQueue ppQ, HashMap<Long, AllDeletedCompKeys> allDeletedComponents) {
		this(appLevelDeletionData);
		this.ppQ = ppQ;
		this.allDeletedComponents = allDeletedComponents;
	}

 
	/**
	 * This form leaves the queue and the deleted-key map null; the map can be set later through
	 * setAllDeletedComponents, but the queue cannot be set afterwards.
	 */
	public static DeletionData getInstance(List<AppLevelDeletionData> appLevelDeletionData) {
		return new DeletionData(appLevelDeletionData);
	}
	
	public static DeletionData getInstance(List<AppLevelDeletionData> appLevelDeletionData, PostProcessQueue ppQ, HashMap<Long, AllDeletedCompKeys> allDeletedComponents) {
		return new DeletionData(appLevelDeletionData, ppQ, allDeletedComponents);
	}

	public HashMap<Long, AllDeletedCompKeys> getAllDeletedComponents() {
		return allDeletedComponents;
	}


	public void setAllDeletedComponents(HashMap<Long, AllDeletedCompKeys> allDeletedComponents) {
		this.allDeletedComponents = allDeletedComponents;
	}


	public PostProcessQueue getPpQ() {
		return ppQ;
	}

	public Long getScopeId() {
		return scopeId;
	}

 
}
