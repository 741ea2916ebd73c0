/*
 * Collects the components that one application component depends on. They are grouped by
 * dependency kind, then by application id, then by component type, into sets of component ids.
 * Every add method goes through populateDependencyMap. It records a component only when its
 * application's production link name is listed in modifiedApps or isGenerationFlow is true;
 * otherwise the call does nothing. Both are public fields, so callers must set them before adding
 * components. Instances come only from the getInstance factories, which leave type null and
 * deviceType 1 when those are not given.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;

public class DependencyHolder {

	 private Long appID = null; 
 	 private Long compID = null;  
	 private PackageConstants.PackageComponentTypes type = null;
	
	 /**
	  * The inner sets are LinkedHashSets, so ids keep their insertion order and repeats are
	  * dropped. For example, adding id 7 twice as REFLECTIVE for app 1 and one type leaves {7}.
	  */
	 private HashMap<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>> dependencyMap = new HashMap<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>>();

	 public boolean isGenerationFlow = false;
	 private Map associatedMap = new HashMap();
	 private Map participatedMap = new HashMap();
	 private List<Long> otherAppIds = new ArrayList<Long>();
	private int deviceType = 1;
	/**
	 * Production application link names whose components may be recorded. Each element is compared
	 * by exact string equality.
	 */
	public JSONArray modifiedApps = new JSONArray();
	private static final Logger LOGGER = Logger.getLogger(DependencyHolder.class.getName());
	 
	 public static DependencyHolder getInstance(Long appID,Long compID)
	 {
		 return new DependencyHolder(appID,compID);	
	 }

	public static DependencyHolder getInstance(Long appID,Long compID,PackageConstants.PackageComponentTypes type,int deviceType)
	{
		return new DependencyHolder(appID,compID,type,deviceType);
	}
	
	 public static DependencyHolder getInstance(Long appID,Long compID,PackageConstants.PackageComponentTypes type)
	 {
		 return new DependencyHolder(appID,compID,type);	
	 }
	
	 private DependencyHolder(Long appID,Long compID)
	 {
		this.appID = appID;	
		this.compID = compID;
	 }

	 private DependencyHolder(Long appID,Long compID,PackageConstants.PackageComponentTypes type,int deviceType)
	 {
		this.appID = appID;	
		this.compID = compID;
		this.type = type;
		this.deviceType = deviceType;
	 }
	 
	 private DependencyHolder(Long appID,Long compID,PackageConstants.PackageComponentTypes type)
	 {
		this.appID = appID;	
		this.compID = compID;
		this.type = type;
	 }

	 public Long getAppId() {
	 	return this.appID;
	 }

	 public Long getComponentId() {
		 return this.compID;
	 }

	 public int getDeviceType(){
		 return this.deviceType;
	 }

	 public PackageConstants.PackageComponentTypes getType() {
	 	return this.type;
	 }

	 /**
	  * Returns the live map, not a copy, so changes made by the caller alter this holder.
	  */
	 public HashMap<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>> getDependencyMap() {
	 	return dependencyMap;
	 }

	/**
	 * Adds each id in the list as an UNREFLECTIVE dependency. Each id does its own application
	 * lookup, so a list of n ids looks up the application n times.
	 */
	public void addUnReflectiveComponent(Long appID, PackageConstants.PackageComponentTypes type, List<Long> compID) throws Exception
	{
		for(Long compid : compID)
		{
			this.populateDependencyMap(PackageConstants.Dependency.UNREFLECTIVE, appID, type, compid);
		}
	}
	
	public void addReflectiveComponent(Long appID, PackageConstants.PackageComponentTypes type, List<Long> compID) throws Exception
	{
		for(Long compid : compID)
		{
			this.populateDependencyMap(PackageConstants.Dependency.REFLECTIVE, appID, type, compid);
		}
	}
	
	public void addUnReflectiveComponent(Long appID, PackageConstants.PackageComponentTypes type, Long compID) throws Exception
	{
		this.populateDependencyMap(PackageConstants.Dependency.UNREFLECTIVE, appID, type, compID);
	}

	public void addDeletionDependencyComponent(Long appID, PackageConstants.PackageComponentTypes type, Long compID) throws Exception
	{
		this.populateDependencyMap(PackageConstants.Dependency.DELETION, appID, type, compID);
	}

	public void addReflectiveComponent(Long appID, PackageConstants.PackageComponentTypes type, Long compID) throws Exception
	{
		this.populateDependencyMap(PackageConstants.Dependency.REFLECTIVE, appID, type, compID);
	}
	
	private void populateDependencyMap(PackageConstants.Dependency dependency, Long appID, PackageConstants.PackageComponentTypes type, Long compID) throws Exception
	{
		// Turns the app id into its production link name through the metadata store, so it can be
		// compared with modifiedApps. This lookup runs before the check, even when
		// isGenerationFlow is true.
		String appName = EnvironmentUtil.getProductionAppLinkName(MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName());
		if(isModifiedAppsHasAppName(modifiedApps,appName) || isGenerationFlow) 
	       {
			// Missing levels are created on demand, so a new combination of kind, app and type
			// starts with an empty set.
			if(!dependencyMap.containsKey(dependency))
				dependencyMap.put(dependency, new HashMap<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>()); // NO OUTPUTSTRING
			Map<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>> holder = dependencyMap.get(dependency);
			if(!holder.containsKey(appID))
				holder.put(appID, new HashMap<PackageConstants.PackageComponentTypes, Set<Long>>()); // NO OUTPUTSTRING
			HashMap<PackageConstants.PackageComponentTypes, Set<Long>> compsMap = holder.get(appID);
			if(!compsMap.containsKey(type))
				compsMap.put(type, new LinkedHashSet<Long>());
			Set<Long> ids = compsMap.get(type);
			ids.add(compID);
		}
	} 
	/**
	 * Does a linear, case-sensitive scan and returns true on the first equal element. An empty
	 * array gives false.
	 */
	public static boolean isModifiedAppsHasAppName(JSONArray jsonArray,String name)
	{
		int size = jsonArray.length();
		for(int i =0;i<size;i++) {
			String appname = jsonArray.getString(i);
			if(name.equals(appname))
			{
				return true;
			}
		}
		return false;
	}

}
