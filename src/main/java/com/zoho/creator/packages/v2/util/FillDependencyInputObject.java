/*
 * Carries the inputs and results of one dependency-fill run for an app. Callers set the component
 * ids, patches, current patch, app id, fill flow and target app, and read them back later. Setting
 * the patch list also records each patch's status under a "type#id" key. Page-component maps,
 * keyed by page component id, collect new and old section ids and component types as a run goes.
 * The app-menu map must be filled after setAppId, because it reads that app's layout.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every collection starts out empty, so its getter returns null only if null was set. Getters hand
 * back the live collections, so changes callers make to them show up here.
 */
public class FillDependencyInputObject {
	private List<String> componentsIDsList = new ArrayList<>();
	private List<Patch> patches = new ArrayList<>();
	private Patch currentPatch;
	private Long appID;
	private DependencyFillFlow dependencyFillFlow;
	private ZCApplication targetApp;
	private Map<String, Integer> patchKeyVsStatus = new HashMap<>();
	private Map<Long, Long> dependentCompIds = new HashMap<>();
	private Map<Long, CreatorComponentType> dependentCompIdVsCompTypeMap = new HashMap<>();
	private Map<Long, Long> oldDependentIdsMap = new HashMap<>();
	private String productionAppLinkName;
	private HashMap<CreatorComponentType, List<String>> deviceTypeVsAppMenuVisibleComponentsMap = new HashMap<>();
	
	public void setComponentIDsList(List<String> componentsIDsList) {
		this.componentsIDsList = componentsIDsList;
	}
	
	public List<String> getComponentIDList() {
		return this.componentsIDsList;
	}
	
	/**
	 * Statuses are added to the existing map and never cleared, so a second call keeps keys from
	 * the first. A later patch with the same type and id overwrites the earlier status. For
	 * example, type 3 with id 42 is stored under "3#42".
	 */
	public void setComponentPatchList(List<Patch> patches) {
		for(Patch patch : patches) {
			Long id = patch.getComponentId();
			Integer type = patch.getComponentType();
			String key = type +"#"+id;
			this.patchKeyVsStatus.put(key, patch.getStatus().getIntValue());
		}
		this.patches = patches;
	}
	
	public List<Patch> getComponentPatchList() {
		return this.patches;
	}
	
	public void setPatch(Patch currentPatch) {
		this.currentPatch = currentPatch;
	}
	
	public Patch getPatch() {
		return this.currentPatch;
	}
	
	public Long getAppId() {
		return this.appID;
	}
	
	public void setAppId(Long appID) {
		this.appID = appID;
	}
	
	public void setDependencyFillFlow(DependencyFillFlow dependencyFillFlow) {
		this.dependencyFillFlow = dependencyFillFlow;
	}
	
	/**
	 * Reads the app id set earlier and loads that app's layout. When the app menu is on, it stores
	 * the components in the visible app-menu spaces for the web, mobile and tablet menu types.
	 * When the menu is off, nothing is added and the map stays as it was.
	 */
	public void setDeviceTypeVsAppMenuVisibleComponentsMap() throws Exception {
		Long appId = this.getAppId();
		boolean isAppMenuEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails().isAppMenuEnabled();
		List<CreatorComponentType> componentTypes = Arrays.asList(CreatorComponentType.APPMENUWEB, CreatorComponentType.APPMENUMOBILE, CreatorComponentType.APPMENUTABLET);
		
		if (isAppMenuEnabled) {
			for (CreatorComponentType cctype : componentTypes) {
				List<String> componentsInAppMenuVisibleSpace = AppMenuCommonUtil.getPageComponentsInVisibleSpaces(appId, PackageConstants.getDeviceTypeForAppMenuType(cctype));
				this.deviceTypeVsAppMenuVisibleComponentsMap.put(cctype,componentsInAppMenuVisibleSpace);
			}
		}
	}
	
	public HashMap<CreatorComponentType, List<String>> getDeviceTypeVsAppMenuVisibleComponentsMap() {
		return this.deviceTypeVsAppMenuVisibleComponentsMap;
	}
	
	public DependencyFillFlow getDependencyFillFlow() {
		return this.dependencyFillFlow;
	}
	public void setTargetApp(ZCApplication targetApp) {
		this.targetApp=targetApp;
	}
	
	public ZCApplication getTargetApp() {
		return this.targetApp;
	}
	
	public Map<String, Integer> getPatchKeyVsStatus() {
		return this.patchKeyVsStatus;
	}
	
	/**
	 * Maps a page component id to its section id; a repeat id replaces the earlier section.
	 */
	public void addToDependentCompIds(Long pageCompID, Long sectionID) {
		this.dependentCompIds.put(pageCompID,sectionID);
	}
	
	public void addToDependentCompIdVsCompTypeMap(Long pageCompID, CreatorComponentType compType) {
		this.dependentCompIdVsCompTypeMap.put(pageCompID, compType);
	}
	
	/**
	 * Holds the section a page component had before, keyed like dependentCompIds, so both maps can
	 * be matched by page component id.
	 */
	public void addToOldDependentIdsMap(Long pageCompID, Long oldSectionID) {
		this.oldDependentIdsMap.put(pageCompID, oldSectionID);
	}
	
	public Map<Long, Long> getDependentCompIds() {
		return this.dependentCompIds;
	}
	public Map<Long, CreatorComponentType> getDependentCompIdVsCompTypeMap() {
		return this.dependentCompIdVsCompTypeMap ;
	}
	
	public Map<Long, Long> getOldDependentIdsMap() {
		return this.oldDependentIdsMap;
	}
	
	public void setProductionAppLinkName(String prodLinkName) {
		this.productionAppLinkName = prodLinkName;
	}
	
	public String getProductionAppLinkName() {
		return this.productionAppLinkName;
	}
}
