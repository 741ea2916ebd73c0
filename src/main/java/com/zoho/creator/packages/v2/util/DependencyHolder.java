/*
 * Collects the dependencies of one component into a nested map: dependency kind, then app id, then
 * component type, then an insertion-ordered set of component ids. Each add method goes through
 * populateDependencyMap, which keeps a component only if its app's production name is in
 * modifiedApps or the flow is PUBLISH_TO_STAGE. For other apps it also checks for changes against
 * published-component meta cached per app. depFillFlow must be set before any add, because the
 * filter calls equals on it, and modifiedApps must be filled before adding in flows other than
 * PUBLISH_TO_STAGE.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class DependencyHolder {
	
	private static Logger logger = Logger.getLogger(DependencyHolder.class.getName());
	private Long appID = null, compID = null;
	private PackageConstants.CreatorComponentType type = null;
	/**
	 * Filled only by populateDependencyMap, and inner maps and sets are created on first use; the
	 * getter returns this live map, not a copy.
	 */
	private HashMap<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>>> dependencyMap = new HashMap<>();
	/**
	 * Only the factory that takes a flow sets this, so holders from other factories need it
	 * assigned before any add method is called.
	 */
	public PackageConstants.DependencyFillFlow depFillFlow;
	private Map associatedMap = new HashMap<>();
    private Map participatedMap = new HashMap<>();
    private List<Long> otherAppIds = new ArrayList<>();
    /**
     * Cache of published-component meta per app id, filled lazily by getPublishedComp and
     * replaceable by setPublishedCompMetaMap.
     */
    private Map<Long, ZCPublishedComponent> metaMap = new HashMap<>();
    private ADLMMetaHolder adlmMetaHolder;
    /**
     * Stays 1 unless the factory that takes a device type sets it.
     */
    private int deviceType = 1;
    
    /**
     * Production app link names whose components count as modified; a name not in this array is
     * dropped unless the flow is PUBLISH_TO_STAGE.
     */
    public JSONArray modifiedApps = new JSONArray();
    private static final Logger LOGGER = Logger.getLogger(DependencyHolder.class.getName());

	public static DependencyHolder getInstance(Long appID, Long compID) {
		return new DependencyHolder(appID, compID);
	}
	
	public static DependencyHolder getInstance(Long appID, Long compID, PackageConstants.CreatorComponentType type, int deviceType) {
		return new DependencyHolder(appID, compID, type, deviceType);
	}
	
	public static DependencyHolder getInstance(Long appID, Long compID, PackageConstants.CreatorComponentType type) {
		return new DependencyHolder(appID, compID, type);
	}

	public static DependencyHolder getInstance(Long appID, Long compID, PackageConstants.CreatorComponentType type, PackageConstants.DependencyFillFlow depFillFlow) {
		DependencyHolder dependencyHolder = new DependencyHolder(appID, compID, type);
		dependencyHolder.depFillFlow = depFillFlow;
		return dependencyHolder;
	}

	private DependencyHolder(Long appID, Long compID) {
		this.appID = appID;
		this.compID = compID;
	}
	
	private DependencyHolder(Long appID, Long compID, PackageConstants.CreatorComponentType type, int deviceType) {
		this.appID = appID;
		this.compID = compID;
		this.type = type;
		this.deviceType = deviceType;
	}
	
	private DependencyHolder(Long appID, Long compID, PackageConstants.CreatorComponentType type) {
		this.appID = appID;
		this.compID = compID;
		this.type = type;
	}
	
	
	
	public Long getAppId() {
		return appID;
	}
	
	public Long getComponentId() {
		return compID;
	}
	
	public int getDeviceType() {
		return this.deviceType;
	}
	
	public PackageConstants.CreatorComponentType getType() {
		return type;
	}
	
	public HashMap<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>>> getDependencyMap() {
		return dependencyMap;
	}
	
	/**
	 * Adds each id in the list as UNREFLECTIVE, one populateDependencyMap call per id, so each id
	 * is filtered on its own.
	 */
	public void addUnReflectiveComponent(Long appID, PackageConstants.CreatorComponentType type, List<Long> compID) throws Exception {
		for(Long compid : compID) {
			populateDependencyMap(PackageConstants.Dependency.UNREFLECTIVE, appID, type, compid);
		}
	}
	
	/**
	 * Adds each id in the list as REFLECTIVE, one populateDependencyMap call per id, so each id is
	 * filtered on its own.
	 */
	public void addReflectiveComponent(Long appID, PackageConstants.CreatorComponentType type, List<Long> compID) throws Exception {
		for(Long compid : compID) {
			populateDependencyMap(PackageConstants.Dependency.REFLECTIVE, appID, type, compid);
		}
	}

	public void addUnReflectiveComponent(Long appID, PackageConstants.CreatorComponentType type, Long compID) throws Exception {
			populateDependencyMap(PackageConstants.Dependency.UNREFLECTIVE, appID, type, compID);
		
	}

	/**
	 * DELETION entries skip the modification check in populateDependencyMap, so they are added
	 * whenever the app-name and flow filter passes.
	 */
	public void addDeletionDependencyComponent(Long appID, PackageConstants.CreatorComponentType type, Long compID) throws Exception {
			populateDependencyMap(PackageConstants.Dependency.DELETION, appID, type, compID);
		
	}
	
	public void addReflectiveComponent(Long appID, PackageConstants.CreatorComponentType type, Long compID) throws Exception {
			populateDependencyMap(PackageConstants.Dependency.REFLECTIVE, appID, type, compID);
		
	}
	
	/**
	 * The component is added only if the app passes the name or flow filter. It is then checked
	 * with the sandbox operation's isComponentModified only when the flow is not PUBLISH_TO_STAGE,
	 * the app differs from this holder's app and the kind is not DELETION; every other case counts
	 * as modified. For example, a holder for app 10 adding a REFLECTIVE component of app 20 in
	 * another flow is checked, while the same call for app 10 is added directly.
	 */
	private void populateDependencyMap(PackageConstants.Dependency dependency,Long appID, PackageConstants.CreatorComponentType type, Long compID) throws Exception {
		SandboxOperations sandboxOperations = new SandboxOperations();
		String appName = EnvironmentUtil.getProductionAppLinkName(MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName());
		if((isModifiedAppsHasAppName(modifiedApps,appName)) || (depFillFlow.equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE))){
			boolean iscomponetModified=(!depFillFlow.equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE) && !(this.appID.equals(appID)) && !(dependency.equals(PackageConstants.Dependency.DELETION))) ?  sandboxOperations.getOperation(type).isComponentModified(compID,MetaManagerBeanImpl.getInstance().getApplication(appID), getPublishedComp(appID)) : true;
			if(iscomponetModified) {
				if(!dependencyMap.containsKey(dependency)) {
					dependencyMap.put(dependency, new HashMap<>());
				}
				Map<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>> holder = dependencyMap.get(dependency);
				if(!holder.containsKey(appID)) {
					holder.put(appID, new HashMap<>());
				}
				HashMap<PackageConstants.CreatorComponentType, Set<Long>> compsMap = holder.get(appID);
				if(!compsMap.containsKey(type)) {
					compsMap.put(type, new LinkedHashSet<>());
				}
				Set<Long> ids = compsMap.get(type);
				// The LinkedHashSet ignores a repeated id and keeps the order in which ids were
				// first added.
				ids.add(compID);
			}
		}
	}
	/**
	 * Scans the array linearly with exact string matching, and returns false for an empty array.
	 */
	public static  boolean isModifiedAppsHasAppName(JSONArray jsonArray,String name){
		int size = jsonArray.length();
		for (int i = 0;i < size ; i++) {
			String appName = jsonArray.getString(i);
		    if(name.equals(appName)) {
		    	return true;
		    }
		}
		return false;
	}
	/**
	 * Published-component meta is then read through this holder, sharing its cache with the caller.
	 */
	public void setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) {
		this.adlmMetaHolder = adlmMetaHolder;
	}
	/**
	 * Stores the caller's map itself, so entries added later by addToMetaMap also appear in the
	 * caller's map.
	 */
	public void setPublishedCompMetaMap(Map<Long, ZCPublishedComponent> metaMap) {
		this.metaMap = metaMap;
	}
	/**
	 * Uses containsKey rather than a null check, so a cached null meta is returned as is without
	 * fetching again.
	 */
	public ZCPublishedComponent getPublishedComp(Long appID) throws Exception {
		if (!metaMap.containsKey(appID)) {
			return addToMetaMap(appID);
		}
		return metaMap.get(appID);
	}
	/**
	 * Always fetches and overwrites the cache entry, using adlmMetaHolder when it is set and
	 * MetaManagerBeanImpl otherwise, and logs each fetch with the app id.
	 */
	public ZCPublishedComponent addToMetaMap(Long appID) throws Exception {
		logger.log(Level.SEVERE, "Fetching PublishedComponent Meta For Other App Dependency Check{0}", new Object[] {appID});
		ZCPublishedComponent zcPub = adlmMetaHolder != null ? adlmMetaHolder.getPublishedComponentMeta(appID) : MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		metaMap.put(appID, zcPub);
		return zcPub;
	}
}
