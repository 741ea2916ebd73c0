/*
 * Collects, from the inter-app dependencies, what each prerequisite app must provide to its
 * dependents, and sorts every app seen into one of two sets. fillCyclicAppPreReqHolders fills all
 * three collections and must run before the getters give anything. Getters return the live
 * collections, and a second fill adds to what is already there.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.dmo.interAppDependency.DependentApp;
import com.zoho.creator.dmo.interAppDependency.FunctionDependency;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;
import com.zoho.creator.dmo.interAppDependency.LookupDependency;
import com.zoho.creator.dmo.interAppDependency.PreRequisiteApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CyclicAppAddToEnv
{
	private InterAppDependencies interAppDependencies = null;
	private HashMap<Long, CyclicAppPreReqCompHolder> appIdsVsCyclicAppPreReqCompHolder = new HashMap<Long, CyclicAppPreReqCompHolder>();
	private Set<Long> appIdsOfProducerOnlyApps = new HashSet<Long>();
	private Set<Long> emptyAppDSInstallRequiredAppIds = new HashSet<Long>();
	
	public CyclicAppAddToEnv(InterAppDependencies interAppDependencies)
	{
		this.interAppDependencies = interAppDependencies;
	}
	
	/**
	 * Every dependent app and each of its prerequisite apps counts as participating.
	 */
	public void fillCyclicAppPreReqHolders()
	{
		Set<Long> participatingAppIds = new HashSet<Long>();
		Map<Long, DependentApp> appIdsVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		for(Map.Entry<Long, DependentApp> entry: appIdsVsDependentAppMap.entrySet())
		{
			Map<Long, PreRequisiteApp> preReqAppMap = entry.getValue().getAppIdVsPrerequisiteAppsMap();
			participatingAppIds.add(entry.getKey());
			
			for(Map.Entry<Long, PreRequisiteApp> preReqEntry: preReqAppMap.entrySet())
			{
				Long preReqAppId = preReqEntry.getKey();
				participatingAppIds.add(preReqAppId);
				PreRequisiteApp preRequisiteApp = preReqEntry.getValue();
				
				// One holder per prerequisite app gathers the function names and lookup
				// form/display-field pairs needed by every dependent that relies on it.
				CyclicAppPreReqCompHolder holder = appIdsVsCyclicAppPreReqCompHolder.computeIfAbsent(preReqAppId, k -> new CyclicAppPreReqCompHolder());
				
				for(FunctionDependency functionDependency: preRequisiteApp.getFunctionDependenciesSet())
				{
					holder.addPreReqFunction(functionDependency.getPrerequisiteFunctionName());
				}
				
				for(LookupDependency lookupDependency: preRequisiteApp.getLookupDependenciesSet())
				{
					holder.addPreReqFormsVsFields(lookupDependency.getPrerequisiteFormLinkName(), lookupDependency.getPrerequisiteDisplayFieldLabelName());
				}
			}
		}

		for(Long participatingAppId: participatingAppIds)
		{
			// Apps that are themselves dependents go to the empty-DS set, even if they are also
			// prerequisites; apps seen only as prerequisites go to the producer-only set.
			if(appIdsVsDependentAppMap.containsKey(participatingAppId))
			{
				emptyAppDSInstallRequiredAppIds.add(participatingAppId);
			}
			else
			{
				appIdsOfProducerOnlyApps.add(participatingAppId);
			}
		}
	}
	
	public HashMap<Long, CyclicAppPreReqCompHolder> getAppIdsVsCyclicAppPreReqCompHolder()
	{
		return appIdsVsCyclicAppPreReqCompHolder;
	}
	
	public Set<Long> getAppIdsWithoutPreRequisites()
	{
		return appIdsOfProducerOnlyApps;
	}
	
	public Set<Long> getEmptyDSInstallNeededAppIds()
	{
		return emptyAppDSInstallRequiredAppIds;
	}
}
