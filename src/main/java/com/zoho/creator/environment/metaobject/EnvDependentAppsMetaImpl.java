/*
 * Builds an environment-aware view of app dependencies. Each app ID is resolved through an
 * environment apps dictionary to its production app ID and its environment sequence number, and
 * references are regrouped by environment and exposed both as IDs and as app link names. The
 * public constructor keeps the environment-level consumer-to-source map left by the superclass,
 * replaces the inherited map with a production-ID version, then loads stacked-package and custom
 * API references. Derived maps and isolated sets are built lazily and cached in fields, so each is
 * computed once per instance. Stacked-package references become an app-level graph that a second
 * private instance, sharing the same dictionary, turns into isolated sets.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.AppsDictionary;
import com.zoho.creator.environment.EnvironmentAppsDictionaryImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnvDependentAppsMetaImpl extends DependentAppsMeta
{
	private static final Logger LOGGER = Logger.getLogger(EnvDependentAppsMetaImpl.class.getName());
	
	/**
	 * Environment-level consumer app ID to source app IDs, captured before
	 * convertToEnvironmentAppData overwrites the inherited map with production IDs; every derived
	 * per-environment map below is built from this copy.
	 */
	private final Map<Long, Set<Long>> actualConsumer_Vs_sourceAppIDsMap; 
	
	/**
	 * Lazy caches: null means not yet computed, and once set they are returned as-is, so later
	 * changes to the dictionary or source maps are not reflected.
	 */
	private Map<Integer,Map<Long,Set<Long>>> env_vs_source_vs_consumerAppIds = null;
	
	private Map<Integer,Map<String,Set<String>>> env_vs_source_vs_consumerAppLinkNames = null;
	
	private Map<Integer,Map<Long,Set<Long>>> env_vs_consumer_vs_sourceAppIds = null;
	
	private Map<Integer,Map<String,Set<String>>> env_vs_consumer_vs_sourceAppLinkNames = null;
	
	/**
	 * Consumer stacked-package ID to the stacked-package IDs it refers to; pruned in place by
	 * getStackedPackageBasedIsolatedAppIds when toBeIncludedAppIds is set.
	 */
	private Map<Long, Set<Long>> consumer_Vs_sourcePackagesIDsMap = null;
	
	private Set<Long> multiAppPackageIds = null;
	
	private List<List<Long>> stackedPackageBasedIsolatedAppIds = null;
	
	private List<List<String>> stackedPackageBasedIsolatedAppLinkNames = null;
	
	/**
	 * Production app ID to environment sequence number to custom API IDs; filled only by
	 * fetchCustomApiReferences, which the public constructor alone calls.
	 */
	private Map<Long,Map<Integer,Set<Long>>> sourceAppId_vs_env_vs_customApiIds = null;
	
	private EnvDependentAppsMetaImpl(Collection<Long> toBeIncludedAppIds) throws Exception 
	{
		super(toBeIncludedAppIds);
		// Must run after super, which fills consumer_Vs_sourceAppIDsMap; the next call replaces
		// that field, so this is the only reference kept to the environment-level IDs.
		actualConsumer_Vs_sourceAppIDsMap = consumer_Vs_sourceAppIDsMap;
		// Conversion runs first so the dictionary is lazily built from the environment-level IDs
		// before the package and custom API lookups extend it.
		convertToEnvironmentAppData();
		fetchStackedPackageReferences();
		fetchCustomApiReferences();
	}
	
	/**
	 * Internal constructor for the stacked-package graph: it reuses the caller's dictionary,
	 * extended with the graph's apps, and skips package and custom API loading, so only
	 * isolated-set queries are meant for it.
	 */
	private EnvDependentAppsMetaImpl(Map<Long, Set<Long>> consumer_Vs_sourceAppIDsMap,EnvironmentAppsDictionaryImpl environmentAppsDictionary) throws Exception 
	{
	    super(consumer_Vs_sourceAppIDsMap);
	    actualConsumer_Vs_sourceAppIDsMap = this.consumer_Vs_sourceAppIDsMap;
	    // Assigned before extend and convertToEnvironmentAppData so that getAppDictionary returns
	    // the shared dictionary instead of building a new one.
	    appLinkNamesDictionary = environmentAppsDictionary;
	    appLinkNamesDictionary.extend(getCombinedKeysAndValues(this.consumer_Vs_sourceAppIDsMap));
	    convertToEnvironmentAppData();
	}

	/**
	 * Collapses environment-specific app IDs onto production app IDs and unions their sources.
	 * Example: consumer 11 (production 10) with sources {21} and consumer 10 with sources {20},
	 * where 21 maps to 20, both become 10 -> {20}.
	 */
	private void convertToEnvironmentAppData() throws DataAccessException
	{
		consumer_Vs_sourceAppIDsMap = new HashMap<>();
		for(Map.Entry<Long, Set<Long>> actualConsumer_vs_sourceAppEntry: actualConsumer_Vs_sourceAppIDsMap.entrySet())
		{
			Long actualConsumerAppId = actualConsumer_vs_sourceAppEntry.getKey();
			Set<Long> actualSourceAppIds = actualConsumer_vs_sourceAppEntry.getValue();
			// Keyed by the production ID, so different environment copies of one consumer share
			// one source set.
			Set<Long> sourceProdAppIds = consumer_Vs_sourceAppIDsMap.computeIfAbsent(getEnvAppDictionary().getProductionAppId(actualConsumerAppId),__ -> new HashSet<>());
			for(Long actualSourceAppId : actualSourceAppIds)
			{
				Long sourceProdAppId = getEnvAppDictionary().getProductionAppId(actualSourceAppId);
				sourceProdAppIds.add(sourceProdAppId);
			}
		}
	}
	
	private void fetchStackedPackageReferences() throws Exception 
	{
	    List<Long> stackedPackageIds = PackageUtil.getStackedPackageIds();
	    if(stackedPackageIds.isEmpty()) 
	    {
	        consumer_Vs_sourcePackagesIDsMap = new HashMap<>(0);
	        multiAppPackageIds = new HashSet<>(0);
	    }
	    // PackageUtil results replace both fields whichever branch ran above, so they always hold
	    // the package data for the current stacked package IDs.
	    consumer_Vs_sourcePackagesIDsMap = PackageUtil.filterPackagesHavingReferences(stackedPackageIds);
	    multiAppPackageIds = PackageUtil.getMultiAppPackages(stackedPackageIds);
	}
	
	private void fetchCustomApiReferences() throws Exception 
	{
	    Map<Long, Set<Long>> appIds_Vs_customApiIds = CustomApiQueryUtil.getCustomApiReferredEnvironmentAppIds();
	    // The dictionary is extended first so the environment sequence and production ID lookups
	    // below can resolve apps that take part only through custom APIs.
	    getEnvAppDictionary().extend(appIds_Vs_customApiIds.keySet());
	    sourceAppId_vs_env_vs_customApiIds = new HashMap<>();
	    for(Map.Entry<Long, Set<Long>> sourceApp_vs_customApiIdsEntry : appIds_Vs_customApiIds.entrySet()) 
	    {
	        Long sourceAppId = sourceApp_vs_customApiIdsEntry.getKey();
            Set<Long> customApiIds = sourceApp_vs_customApiIdsEntry.getValue();
	        int envSeq = getEnvAppDictionary().getEnvironmentSequenceNumber(sourceAppId);
	        // Groups by production app, then by the environment the referring app lives in.
	        // Example: app 21 in environment 2 with production ID 20 and APIs {7} yields 20 -> {2
	        // -> {7}}; several apps mapping to 20 merge their sets.
	        sourceAppId_vs_env_vs_customApiIds.computeIfAbsent(getEnvAppDictionary().getProductionAppId(sourceAppId), __ -> new HashMap<>()).computeIfAbsent(envSeq, __ -> new HashSet<>()).addAll(customApiIds);
	    }
	}
	
	public static EnvDependentAppsMetaImpl getInstance() throws Exception
	{
		return new EnvDependentAppsMetaImpl(null);
	}
	
	public static EnvDependentAppsMetaImpl getInstance(Collection<Long> toBeIncludedAppIds) throws Exception
	{
		return new EnvDependentAppsMetaImpl(toBeIncludedAppIds);
	}
	
	/**
	 * Widens the requested apps, or every app when none were given, to the app IDs of all their
	 * environments, so references in any environment are counted.
	 */
	@Override
	Set<Long> getToBeIncludedAppIds() throws DataAccessException 
	{
		if(toBeIncludedAppIds != null)
		{
			return EnvironmentUtil.getAllEnvironmentAppIds(toBeIncludedAppIds);
		}
		else
		{
			return EnvironmentUtil.getAllEnvironmentAppIds();
		}
	}
	
	@Override
	AppsDictionary getAppDictionary() throws DataAccessException 
	{
		// Built once from the environment-level IDs of both consumers and sources, so any app in
		// the actual map can be resolved to its production ID, environment sequence and link name.
		if(appLinkNamesDictionary != null)
		{
			return appLinkNamesDictionary;
		}
		appLinkNamesDictionary = new EnvironmentAppsDictionaryImpl(getCombinedKeysAndValues(actualConsumer_Vs_sourceAppIDsMap));
		return appLinkNamesDictionary;
	}
	
	public EnvironmentAppsDictionaryImpl getEnvAppDictionary() throws DataAccessException
	{
		// The cast relies on appLinkNamesDictionary being an EnvironmentAppsDictionaryImpl, which
		// is what getAppDictionary and the internal constructor store in this class.
		return (EnvironmentAppsDictionaryImpl)getAppDictionary();
	}
	
	private Map<Integer,Map<Long,Set<Long>>> getEnv_vs_source_vs_consumerAppIds() throws DataAccessException
	{
		if(env_vs_source_vs_consumerAppIds != null)
		{
			return env_vs_source_vs_consumerAppIds;
		}
		env_vs_source_vs_consumerAppIds = new HashMap<>();
		// Transposed from the environment-level map, so the environment sequence is read from the
		// real source app before both sides are collapsed to production IDs. Example: source 21
		// (environment 2, production 20) used by consumer 31 (production 30) gives 2 -> {20 ->
		// {30}}. The consumer's own environment is not checked here.
		Map<Long,Set<Long>> actualSource_Vs_consumerAppIdMap = transposeMap(actualConsumer_Vs_sourceAppIDsMap);
		for(Map.Entry<Long,Set<Long>> source_consumerAppsEntry : actualSource_Vs_consumerAppIdMap.entrySet())
		{
			Long sourceAppId = source_consumerAppsEntry.getKey();
			Set<Long> consumerAppIds = source_consumerAppsEntry.getValue();
			int envSeq = getEnvAppDictionary().getEnvironmentSequenceNumber(sourceAppId);
			Map<Long,Set<Long>> source_vs_consumerAppIdsMap = env_vs_source_vs_consumerAppIds.computeIfAbsent(envSeq, __ -> new HashMap<>());
			Set<Long> prodBasedConsumerAppIds = source_vs_consumerAppIdsMap.computeIfAbsent(getEnvAppDictionary().getProductionAppId(sourceAppId), __ -> new HashSet<>());
			for(Long consumerAppId : consumerAppIds)
			{
				Long consumerProdAppId = getEnvAppDictionary().getProductionAppId(consumerAppId);
				prodBasedConsumerAppIds.add(consumerProdAppId);
			}
		}
		return env_vs_source_vs_consumerAppIds;
	}
	
	public Map<Integer,Map<String,Set<String>>> getEnv_vs_source_vs_consumerAppLinkNames() throws DataAccessException
	{
		if(env_vs_source_vs_consumerAppLinkNames != null)
		{
			return env_vs_source_vs_consumerAppLinkNames;
		}
		env_vs_source_vs_consumerAppLinkNames = new HashMap<>();
		Map<Integer,Map<Long,Set<Long>>> envVsSourceVsConsumerAppIds = getEnv_vs_source_vs_consumerAppIds();
		for(Map.Entry<Integer,Map<Long,Set<Long>>> env_vs_sourceConsumer_entry : envVsSourceVsConsumerAppIds.entrySet())
		{
			Map<String,Set<String>> source_vs_consumerAppLinkName = env_vs_source_vs_consumerAppLinkNames.computeIfAbsent(env_vs_sourceConsumer_entry.getKey(),__-> new HashMap<>());
			Map<Long,Set<Long>> source_vs_consumerAppIds = env_vs_sourceConsumer_entry.getValue();
			for(Map.Entry<Long,Set<Long>> source_consumerApps_entry : source_vs_consumerAppIds.entrySet())
			{
				Long sourceAppId = source_consumerApps_entry.getKey();
				// Keys are production IDs, so the link names are looked up for production apps;
				// two IDs with the same link name would merge into one entry.
				String sourceAppLinkName = getEnvAppDictionary().getAppLinkName(sourceAppId);
				Set<String> consumerAppLinkNames = source_vs_consumerAppLinkName.computeIfAbsent(sourceAppLinkName, __ -> new HashSet<>());
				Set<Long> consumerAppIds = source_consumerApps_entry.getValue();
				for(Long consumerAppId : consumerAppIds)
				{
					consumerAppLinkNames.add(getEnvAppDictionary().getAppLinkName(consumerAppId));
				}
			}
		}
		return env_vs_source_vs_consumerAppLinkNames;
	}
	
	private Map<Integer,Map<Long,Set<Long>>> getEnv_vs_consumer_vs_sourceAppIds() throws DataAccessException
	{
		if(env_vs_consumer_vs_sourceAppIds != null)
		{
			return env_vs_consumer_vs_sourceAppIds;
		}
		env_vs_consumer_vs_sourceAppIds = new HashMap<>();
		for(Map.Entry<Long,Set<Long>> consumer_sourceAppsEntry : actualConsumer_Vs_sourceAppIDsMap.entrySet())
		{
			Long consumerAppId = consumer_sourceAppsEntry.getKey();
			Set<Long> sourceAppIds = consumer_sourceAppsEntry.getValue();
			// Grouped by the consumer's environment, unlike getEnv_vs_source_vs_consumerAppIds,
			// which groups by the source's environment.
			int envSeq = getEnvAppDictionary().getEnvironmentSequenceNumber(consumerAppId);
			Map<Long,Set<Long>> consumer_vs_sourceAppIdsMap = env_vs_consumer_vs_sourceAppIds.computeIfAbsent(envSeq, __ -> new HashMap<>());
			Set<Long> prodBasedSourceAppIds = consumer_vs_sourceAppIdsMap.computeIfAbsent(getEnvAppDictionary().getProductionAppId(consumerAppId), __ -> new HashSet<>());
			for(Long sourceAppId : sourceAppIds)
			{
				Long sourceProdAppId = getEnvAppDictionary().getProductionAppId(sourceAppId);
				prodBasedSourceAppIds.add(sourceProdAppId);
			}
		}
		return env_vs_consumer_vs_sourceAppIds;
	}
	
	public Map<Integer,Map<String,Set<String>>> getEnv_vs_consumer_vs_sourceAppLinkNames() throws DataAccessException
	{
		if(env_vs_consumer_vs_sourceAppLinkNames != null)
		{
			return env_vs_consumer_vs_sourceAppLinkNames;
		}
		env_vs_consumer_vs_sourceAppLinkNames = new HashMap<>();
		Map<Integer,Map<Long,Set<Long>>> envVsConsumerVsSourceAppIds = getEnv_vs_consumer_vs_sourceAppIds();
		for(Map.Entry<Integer,Map<Long,Set<Long>>> env_vs_consumerSource_entry : envVsConsumerVsSourceAppIds.entrySet())
		{
			Map<String,Set<String>> consumer_vs_sourceAppLinkName = env_vs_consumer_vs_sourceAppLinkNames.computeIfAbsent(env_vs_consumerSource_entry.getKey(),__-> new HashMap<>());
			Map<Long,Set<Long>> consumer_vs_sourceAppIds = env_vs_consumerSource_entry.getValue();
			for(Map.Entry<Long,Set<Long>> consumer_sourceApps_entry : consumer_vs_sourceAppIds.entrySet())
			{
				Long consumerAppId = consumer_sourceApps_entry.getKey();
				String consumerAppLinkName = getEnvAppDictionary().getAppLinkName(consumerAppId);
				Set<String> sourceAppLinkNames = consumer_vs_sourceAppLinkName.computeIfAbsent(consumerAppLinkName, __ -> new HashSet<>());
				Set<Long> sourceAppIds = consumer_sourceApps_entry.getValue();
				for(Long sourceAppId : sourceAppIds)
				{
					sourceAppLinkNames.add(getEnvAppDictionary().getAppLinkName(sourceAppId));
				}
			}
		}
		return env_vs_consumer_vs_sourceAppLinkNames;
	}
	
	private Set<Long> getRefAndMultiAppStackedPackageIds() 
	{
	    // The added addAll requires getCombinedKeysAndValues to return a modifiable set; the
	    // result is every referring or referred stacked package plus every multi-app package.
	    Set<Long> refAndMultiAppPkgIds = getCombinedKeysAndValues(consumer_Vs_sourcePackagesIDsMap);
	    refAndMultiAppPkgIds.addAll(multiAppPackageIds);
	    return refAndMultiAppPkgIds;
	}
	
	/**
	 * Turns stacked-package references into an app-level graph and computes its isolated sets
	 * once. Every app of a consumer package depends on every app of each package it refers to, and
	 * every app of a multi-app package depends on its siblings.
	 */
	private List<List<Long>> getStackedPackageBasedIsolatedAppIds() throws Exception
	{
	    if(stackedPackageBasedIsolatedAppIds != null) 
	    {
	        return stackedPackageBasedIsolatedAppIds;
	    }
	    Set<Long> allInvolvedPkgIds = getCombinedKeysAndValues(consumer_Vs_sourcePackagesIDsMap);
	    allInvolvedPkgIds.addAll(multiAppPackageIds);
	    if(allInvolvedPkgIds.isEmpty()) 
	    {
	        stackedPackageBasedIsolatedAppIds = new ArrayList<>(0);
	        return stackedPackageBasedIsolatedAppIds;
	    }
	    // Each package ID used below, from keys, values and multiAppPackageIds, must have an entry
	    // here, since a missing one would make the loops iterate over null.
	    Map<Long,Set<Long>> packageIdsVsAppIds = PackageUtil.getPackageIdsVsAppIds(allInvolvedPkgIds);
	    Map<Long,Set<Long>> stackedPkgBasedConsumer_Vs_sourceAppIDsMap = new HashMap<>();
	    for(Map.Entry<Long,Set<Long>> consumer_vs_sourcePackagesEntry : consumer_Vs_sourcePackagesIDsMap.entrySet()) 
	    {
	        Long consumerPackageId = consumer_vs_sourcePackagesEntry.getKey();
	        Set<Long> sourcePackageIds = consumer_vs_sourcePackagesEntry.getValue();
	        for(Long consumerAppId :packageIdsVsAppIds.get(consumerPackageId)) 
	        {
	        	Set<Long> sourceAppIds = stackedPkgBasedConsumer_Vs_sourceAppIDsMap.computeIfAbsent(consumerAppId, __ -> new HashSet<>());
	        	for(Long sourcePackageId : sourcePackageIds) 
	        	{
	        		sourceAppIds.addAll(packageIdsVsAppIds.get(sourcePackageId));
	        	}
	        }
	    }
	    for(Long multiAppPackageId : multiAppPackageIds) 
	    {
	        Set<Long> appIds = packageIdsVsAppIds.get(multiAppPackageId);
	        for(Long appId : appIds) 
	        {
	        	// Siblings only: package {1,2,3} gives 1 -> {2,3}, 2 -> {1,3}, 3 -> {1,2}, merged
	        	// with any package-reference sources the app already has.
	        	Set<Long> values = new HashSet<>(appIds);
	        	values.remove(appId);
	        	if(stackedPkgBasedConsumer_Vs_sourceAppIDsMap.containsKey(appId)) 
	        	{
	        		stackedPkgBasedConsumer_Vs_sourceAppIDsMap.get(appId).addAll(values);
	        	}
	        	else
	        	{
	        		stackedPkgBasedConsumer_Vs_sourceAppIDsMap.put(appId, values);
	        	}
	        }
	    }
	    // The nested instance shares this dictionary, so the graph's app IDs are added to it
	    // through extend in that constructor.
	    EnvDependentAppsMetaImpl stackedPackageDep = new EnvDependentAppsMetaImpl(stackedPkgBasedConsumer_Vs_sourceAppIDsMap, getEnvAppDictionary());
	    stackedPackageBasedIsolatedAppIds = stackedPackageDep.getIsolatedSetsAppIds();
	    // When a subset was requested, only sets touching those apps are kept, and the package
	    // fields are pruned in place to packages holding a development-environment copy of a kept
	    // app. As the result is cached, pruning happens once, and later readers of those fields,
	    // such as getStackedPackageReferences, see the pruned data.
	    if(toBeIncludedAppIds != null) 
	    {
	    	stackedPackageBasedIsolatedAppIds = stackedPackageBasedIsolatedAppIds.stream().filter(l -> CollectionUtils.containsAny(l, toBeIncludedAppIds)).collect(Collectors.toList());
	    	Set<Long> stackedPkgBasedIsolatedAppIds = stackedPackageBasedIsolatedAppIds.stream().flatMap(Collection::stream).collect(Collectors.toSet());
	    	Set<Long> toBeIncludedEnvAppIds = EnvironmentUtil.getEnvironmentAppIds(stackedPkgBasedIsolatedAppIds, MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment().getEnvironmnetID()).values();
	    	Set<Long> filteredPkgIds = packageIdsVsAppIds.entrySet().stream().filter(entry -> CollectionUtils.containsAny(entry.getValue(), toBeIncludedEnvAppIds)).map(Map.Entry::getKey).collect(Collectors.toSet());
	    	consumer_Vs_sourcePackagesIDsMap.keySet().retainAll(filteredPkgIds);
	    	consumer_Vs_sourcePackagesIDsMap.values().forEach(sourcePkgIds -> sourcePkgIds.retainAll(filteredPkgIds));
	    	// Consumers whose source packages were all filtered out are dropped rather than left
	    	// with empty sets.
	    	consumer_Vs_sourcePackagesIDsMap.entrySet().removeIf(entry -> CollectionUtils.isEmpty(entry.getValue()));
	    	multiAppPackageIds.retainAll(filteredPkgIds);
	    }
	    return stackedPackageBasedIsolatedAppIds;
	}
	
	private List<List<String>> getStackedPackageBasedIsolatedAppLinkNames() throws Exception
	{
	    if(stackedPackageBasedIsolatedAppLinkNames != null)
	    {
	        return stackedPackageBasedIsolatedAppLinkNames;
	    }
	    stackedPackageBasedIsolatedAppLinkNames = new ArrayList<>();
	    // Every app in the sets is added to the dictionary before the loop so that getAppLinkName
	    // can resolve each one; the order inside each set is kept.
	    getAppDictionary().extend(getStackedPackageBasedIsolatedAppIds().stream().flatMap(Collection::stream).collect(Collectors.toSet()));
	    for(List<Long> stackedPackageBasedIsolatedAppId : getStackedPackageBasedIsolatedAppIds()) 
	    {
	        List<String> appLinkNames = new ArrayList<>();
	        for(Long appId : stackedPackageBasedIsolatedAppId) 
	        {
	        	appLinkNames.add(getAppDictionary().getAppLinkName(appId));
	        }
	        stackedPackageBasedIsolatedAppLinkNames.add(appLinkNames);
	    }
	    return stackedPackageBasedIsolatedAppLinkNames;
	}
	
	/**
	 * Returns the apps that share an isolated stacked-package set with any of the given apps but
	 * are not among them. Example: sets [[1,2],[3,4]] and appIds {1,5} give {2}.
	 */
	public Set<Long> getMissingStackedPackageReferences(Set<Long> appIds) throws Exception 
	{
	    List<List<Long>> stackedPackageIsolatedAppIds = getStackedPackageBasedIsolatedAppIds();
	    Set<Long> stackedPackageRefAppIds = new HashSet<>();
	    for(List<Long> isolatedAppIdsList :stackedPackageIsolatedAppIds) 
	    {
	    	if(appIds.stream().anyMatch(isolatedAppIdsList::contains)) {
	    		stackedPackageRefAppIds.addAll(isolatedAppIdsList);
	    	}
	    }
	    return SetUtils.difference(stackedPackageRefAppIds, appIds);
	}
	
	private Map<String,Map<Integer,JSONArray>> getCustomApiReferences() throws DataAccessException
	{
		Map<String,Map<Integer,JSONArray>> sourceAppLinkName_vs_envSeq_vs_customApiData = new HashMap<>();
	    // Empty input gives an empty map without querying custom API data.
	    if(sourceAppId_vs_env_vs_customApiIds.isEmpty()) 
	    {
	        return sourceAppLinkName_vs_envSeq_vs_customApiData;
	    }
	    Set<Long> customApiIds = sourceAppId_vs_env_vs_customApiIds.values().stream().flatMap(envSeq_vs_customApiIds -> envSeq_vs_customApiIds.values().stream()).flatMap(Set::stream).collect(Collectors.toSet());
	    // One batched lookup for all custom API IDs, then each API's data is placed under its
	    // source app's link name and environment sequence.
	    Map<Long,JSONObject> customApiReferencesData = CustomApiQueryUtil.getCustomApiReferencesData(customApiIds);
	    for(Map.Entry<Long,Map<Integer,Set<Long>>> sourceApp_vs_env_vs_customApiEntry : sourceAppId_vs_env_vs_customApiIds.entrySet()) 
	    {
	    	Long sourceAppId = sourceApp_vs_env_vs_customApiEntry.getKey();
	    	String sourceAppLinkName = getEnvAppDictionary().getAppLinkName(sourceAppId);
	    	Map<Integer,Set<Long>> envSeq_vs_customApiIds = sourceApp_vs_env_vs_customApiEntry.getValue();
	    	Map<Integer,JSONArray> envSeq_vs_customApiData = sourceAppLinkName_vs_envSeq_vs_customApiData.computeIfAbsent(sourceAppLinkName, __ -> new HashMap<>());
	    	for(Map.Entry<Integer,Set<Long>> envSeq_customApiIdsEntry : envSeq_vs_customApiIds.entrySet()) 
	    	{
	    		Integer envSeq = envSeq_customApiIdsEntry.getKey();
	    		Set<Long> customApiIdsSet = envSeq_customApiIdsEntry.getValue();
	    		JSONArray customApiDataArray = new JSONArray();
	    		for(Long customApiId : customApiIdsSet) 
	    		{
	    			JSONObject customApiData = customApiReferencesData.get(customApiId);
	    			customApiDataArray.put(customApiData);
	    		}
	    		envSeq_vs_customApiData.put(envSeq, customApiDataArray);
	    	}
	    }
	    return sourceAppLinkName_vs_envSeq_vs_customApiData;
	}
	
	// Custom API references of retained apps that come from environments other than the retained one
	public Map<Long,Map<Integer,Set<Long>>> getCustomApiReferences(Map<Long,Integer> retainedAppIdVsEnvSeq)
	{
		// Source keys are production app IDs, so retainedAppIdVsEnvSeq must be keyed by production
		// IDs. Example: app 10 with {1 -> {100}, 2 -> {200}} retained in environment 1 yields 10
		// -> {2 -> {200}}.
		if(sourceAppId_vs_env_vs_customApiIds != null && !sourceAppId_vs_env_vs_customApiIds.isEmpty())
		{
			Map<Long,Map<Integer,Set<Long>>> referredAppId_vs_env_vs_customApiIds = new HashMap<>();
			for(Map.Entry<Long,Map<Integer,Set<Long>>> sourceApp_Vs_env_Vs_customApiEntry : sourceAppId_vs_env_vs_customApiIds.entrySet())
			{
				Long sourceAppId = sourceApp_Vs_env_Vs_customApiEntry.getKey();
				if(!retainedAppIdVsEnvSeq.containsKey(sourceAppId))
				{
					continue;
				}
				int retainedEnvSeq = retainedAppIdVsEnvSeq.get(sourceAppId).intValue();
				Map<Integer,Set<Long>> env_vs_customApiIds = sourceApp_Vs_env_Vs_customApiEntry.getValue();
				for(Map.Entry<Integer,Set<Long>> envSeq_customApiId : env_vs_customApiIds.entrySet())
				{
					Integer envSeq = envSeq_customApiId.getKey();
					if(envSeq.intValue() == retainedEnvSeq)
					{
						continue;
					}
					// The stored sets are the same instances held in
					// sourceAppId_vs_env_vs_customApiIds, so changing them changes this object's
					// state.
					referredAppId_vs_env_vs_customApiIds.computeIfAbsent(sourceAppId, __ -> new HashMap<>()).put(envSeq, envSeq_customApiId.getValue());
				}
			}
			return referredAppId_vs_env_vs_customApiIds;
		}
		// Returned only when no custom API data was loaded; a loaded but unmatched case returns an
		// empty HashMap instead.
		return Collections.emptyMap();
	}
	
	/**
	 * The stacked-package link names are computed before appListingData, so by the time the
	 * listing is built the package fields are already pruned to the requested apps. The listing
	 * covers apps from both the plain and the stacked-package isolated sets.
	 */
	@Override
	public JSONObject getAppReferences() throws Exception
	{
		JSONObject envRefJson = new JSONObject();
		envRefJson.put("envVsConsumerVsSourceApps", getEnv_vs_consumer_vs_sourceAppLinkNames());
		envRefJson.put("envVsSourceVsConsumerApps", getEnv_vs_source_vs_consumerAppLinkNames());
		envRefJson.put("isolatedSets", getIsolatedSetsAppLinkNames());
		envRefJson.put("stackedPackageBasedIsolatedSets", getStackedPackageBasedIsolatedAppLinkNames());
		envRefJson.put("customApiReferences", getCustomApiReferences());
		envRefJson.put("directlyCyclicApps",getDirectlyCyclicAppLinkNames());
		envRefJson.put("indirectlyCyclicApps",getIndirectlyCyclicAppLinkNames());
		if(toBeIncludedAppIds != null) 
		{
			Set<Long> isolatedSetAppIds = getIsolatedSetsAppIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
			isolatedSetAppIds.addAll(getStackedPackageBasedIsolatedAppIds().stream().flatMap(Collection::stream).collect(Collectors.toSet()));
			envRefJson.put("appListingData", getAppListingJson(isolatedSetAppIds));
		}
		return envRefJson;
	}

	/**
	 * Reports package details for the union of referring, referred and multi-app stacked packages;
	 * after getStackedPackageBasedIsolatedAppIds has run with a subset requested, that union is
	 * the pruned one.
	 */
	public JSONObject getStackedPackageReferences() throws Exception 
	{
	    Set<PackageUtil.PackageVersionDetailsKeys> keys = Set.of(PackageUtil.PackageVersionDetailsKeys.APPS, PackageUtil.PackageVersionDetailsKeys.TYPE, PackageUtil.PackageVersionDetailsKeys.TITLE, PackageUtil.PackageVersionDetailsKeys.DESCRIPTION);
	    return PackageUtil.getPackageVersionDetails(getRefAndMultiAppStackedPackageIds(), keys);
	}
	
}
