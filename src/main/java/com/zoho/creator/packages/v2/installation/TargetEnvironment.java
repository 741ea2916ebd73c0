/*
 * Maps apps from a source scope to their counterparts in one environment of the same scope, so the
 * source and target scope ids are the same. The environment is either passed in or looked up by id
 * on first use and then kept. Resolved source-to-target app ids are kept in the map
 * master_devAppId_vs_targetAppId, which is declared outside this class, so repeated lookups skip
 * the meta manager.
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

	private final Long environmentId;
	/**
	 * Not final because getEnvironment fills it lazily when the instance was built from an id
	 * only.
	 */
	private Environment environment;

	private TargetEnvironment(Long targetScopeId, Long environmentId) {
		super(targetScopeId);
		this.environmentId = environmentId;
	}

	private TargetEnvironment(Long targetScopeId, Environment environment) {
		super(targetScopeId);
		this.environment = environment;
		// The id is taken from the environment, so both constructors leave environmentId set.
		this.environmentId = environment.getEnvironmnetID();
	}

	public static TargetEnvironment getInstance(Long targetScopeId, Long environmentId) {
		return new TargetEnvironment(targetScopeId, environmentId);
	}

	public static TargetEnvironment getInstance(Long targetScopeId, Environment environment) {
		return new TargetEnvironment(targetScopeId, environment);
	}

	@Override
	public Long getSourceScopeId() {
		// The source scope is the target scope here.
		return getTargetScopeId();
	}

	public Long getEnvironmentId() {
		return environmentId;
	}

	public Environment getEnvironment() throws MissingMetaObjectException {
		// If the lookup yields null, the field stays null and the next call looks up again.
		if (this.environment == null) {
			this.environment = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentID(environmentId);
		}
		return environment;
	}

	@Override
	public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> sourceAppIds) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		LinkedHashMap<Long, Long> srcVsTargetAppIds = new LinkedHashMap<>();
		for (Long sourceAppId : sourceAppIds) {
			// containsKey means a cached null target id is also reused as is.
			if (master_devAppId_vs_targetAppId.containsKey(sourceAppId)) {
				srcVsTargetAppIds.put(sourceAppId, master_devAppId_vs_targetAppId.get(sourceAppId));
				continue;
			}
			// Resolves the dev app to its base app, whose environments meta gives the app id
			// belonging to this environment.
			Long baseAppID = EnvironmentUtil.getBaseAppID(sourceAppId);
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
			Long targetAppId = appEnvMeta.getAppIdForEnvironment(getEnvironment());
			master_devAppId_vs_targetAppId.put(sourceAppId, targetAppId);
			srcVsTargetAppIds.put(sourceAppId, targetAppId);
		}
		return srcVsTargetAppIds;
	}

	/**
	 * The returned map pairs dev app ids with base app ids. The cache is filled with the target app
	 * ids resolved for this environment; ids already resolved stay as they are.
	 */
	@Override
	public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws Exception {
		Map<Long, Long> devAppID_vs_baseAppId = EnvironmentUtil.getDevAppId_Vs_BaseAppId();
		// Called only to fill the cache; its returned map is discarded.
		getSourceAppIdsVsTargetAppIds(devAppID_vs_baseAppId.keySet());
		return devAppID_vs_baseAppId;
	}

	@Override
	public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
		// Link names come straight from EnvironmentUtil by environment id and bypass the id cache.
		return EnvironmentUtil.getDevAppIDs_Vs_EnvAppLinkNames(this.environmentId);
	}

}
