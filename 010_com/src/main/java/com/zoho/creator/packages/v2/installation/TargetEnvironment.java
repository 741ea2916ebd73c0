/*
 * Resolves source (development) app ids to the matching app ids in one target environment. The
 * Environment is fetched lazily by id and kept. Resolved pairs go into the map inherited from
 * TargetHost and are reused on later calls, so a source app is looked up only once per instance.
 * Link names are fetched for the environment id on every call, with no caching.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TargetEnvironment extends TargetHost {
	
	/**
	 * Fixed at construction; the Environment-based constructor takes it from the given object.
	 */
	private final Long environmentId;
	private Environment environment;

	private TargetEnvironment(Long targetScopeId, Long environmentId) {
		super(targetScopeId);
		this.environmentId = environmentId;
	}

	private TargetEnvironment(Long targetScopeId, Environment environment) {
		super(targetScopeId);
		this.environment = environment;
		this.environmentId = environment.getEnvironmnetID();
	}

	public static TargetEnvironment getInstance(Long targetScopeId, Long environmentId) {
		return new TargetEnvironment(targetScopeId, environmentId);
	}

	public static TargetEnvironment getInstance(Long targetScopeId, Environment environment) {
		return new TargetEnvironment(targetScopeId, environment);
	}

	public Long getEnvironmentId() {
		return environmentId;
	}

	public Environment getEnvironment() throws MissingMetaObjectException {
		// The first call fetches the environment by id from the meta manager and stores it, so
		// later calls and the app lookups reuse it.
		if (this.environment == null) {
			environment = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentID(environmentId);
		}
		return environment;
	}

	@Override
	public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> sourceAppIds) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		LinkedHashMap<Long, Long> srcVsTargetAppIds = new LinkedHashMap<Long, Long>();
		// The result keeps the input set's iteration order. Cached pairs are reused; any other
		// source app is mapped to its base app, whose environment meta gives the app for this
		// environment, and that answer is cached.
		for (Long sourceAppId : sourceAppIds) {
			if (master_devAppId_vs_targetAppId.containsKey(sourceAppId)) {
				srcVsTargetAppIds.put(sourceAppId, master_devAppId_vs_targetAppId.get(sourceAppId));
				continue;
			}
			Long baseAppID = EnvironmentUtil.getBaseAppID(sourceAppId);
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
			Long targetAppId = appEnvMeta.getAppIdForEnvironment(getEnvironment());
			master_devAppId_vs_targetAppId.put(sourceAppId, targetAppId);
			srcVsTargetAppIds.put(sourceAppId, targetAppId);
		}
		return srcVsTargetAppIds;
	}

	@Override
	public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws Exception {
		Map<Long, Long> devAppID_vs_baseAppId = EnvironmentUtil.getDevAppId_Vs_BaseAppId();
		// Mappings already cached are kept. The rest resolve to this environment's apps and are
		// cached. The caller gets the fetched map, not the merged cache.
		getSourceAppIdsVsTargetAppIds(devAppID_vs_baseAppId.keySet());
		return devAppID_vs_baseAppId;
	}

	@Override
	public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
		return EnvironmentUtil.getDevAppIDs_Vs_EnvAppLinkNames(environmentId);
	}
}
