/*
 * Common base for install targets: it holds the target scope id, a development-to-target app id
 * cache shared with subclasses, and an optional zip-install JSON set by callers. Subclasses decide
 * how ids are resolved and whether their lookups fill the cache.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class TargetHost {

	private final Long targetScopeId;

	/**
	 * Package-private so subclasses read and fill it directly; the map keeps insertion order.
	 */
	final LinkedHashMap<Long, Long> master_devAppId_vs_targetAppId = new LinkedHashMap<>();

	private JSONObject zipInstallObj = null;

	TargetHost(Long targetScopeId) {
		this.targetScopeId = targetScopeId;
	}

	public Long getTargetScopeId() {
		return targetScopeId;
	}

	public Long getTargetAppId(Long sourceAppId) throws Exception {
		// A single-id lookup relies on the subclass batch method filling the cache as a side
		// effect. That method's return value is ignored, so the result is null if the subclass
		// does not store the id.
		if (!master_devAppId_vs_targetAppId.containsKey(sourceAppId)) {
			Set<Long> appId = new HashSet<>();
			appId.add(sourceAppId);
			getSourceAppIdsVsTargetAppIds(appId);
		}
		return master_devAppId_vs_targetAppId.get(sourceAppId);
	}

	public abstract Long getSourceScopeId();

	public abstract LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> sourceAppIds) throws Exception;

	public abstract Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws Exception;

	public abstract Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception;

	public void setZipInstallJSON(JSONObject zipInstallJSON) {
		this.zipInstallObj = zipInstallJSON;
	}

	public JSONObject getZipInstallJSON() {
		return zipInstallObj;
	}
}
