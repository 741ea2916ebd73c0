/*
 * Holds a developer scope id and a map from developer app ids to target app ids, and answers the
 * reverse question of which developer app a target app came from. getDevAppID scans the forward
 * map for the first matching value and caches the pair in a second table, so repeat lookups skip
 * the scan.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class DeveloperHost {

	Long devScopeID = null;
	public Long getDevScopeID() {
		return devScopeID;
	}

	public void setDevScopeID(Long devScopeID) {
		this.devScopeID = devScopeID;
	}

	LinkedHashMap<Long, Long> devAppIDvsTargetAppId = null;
	Hashtable<Long, Long> targetAppIDvsDevAppID = null;

	public DeveloperHost(Long devScopeID) {
		this.devScopeID = devScopeID;
	}

	public static DeveloperHost getInstance(Long devScopeID) {
		return new DeveloperHost(devScopeID);
	}

	public LinkedHashMap<Long, Long> getDevAppIDvsTargetAppId() {
		return devAppIDvsTargetAppId;
	}

	public DeveloperHost setDevAppIDvsTargetAppId(LinkedHashMap<Long, Long> devAppIDvsTargetAppId) {
		this.devAppIDvsTargetAppId = devAppIDvsTargetAppId;
		return this;
	}

	/**
	 * For example, with the forward map {10→20, 11→21}, getDevAppID(21) finds 11, caches 21→11 and
	 * returns 11. A null id, a null or empty map, or no match all give null. If two developer apps
	 * share a target, the one added first wins.
	 */
	public Long getDevAppID(Long targetAppID) {
		if (targetAppID != null) {
			if (devAppIDvsTargetAppId != null && !devAppIDvsTargetAppId.isEmpty()) {
				if (targetAppIDvsDevAppID != null && targetAppIDvsDevAppID.containsKey(targetAppID)) {
					return targetAppIDvsDevAppID.get(targetAppID);
				}

				// reverse lookup, cached in targetAppIDvsDevAppID
				Optional<Map.Entry<Long, Long>> devAppIDVsTargetAppID = devAppIDvsTargetAppId.entrySet()
						.stream()
						.filter(entry -> targetAppID.equals(entry.getValue())).findFirst();

				if (devAppIDVsTargetAppID.isPresent()) {
					Long tempDevAppID = devAppIDVsTargetAppID.get().getKey();
					Long tempTargetAppId = devAppIDVsTargetAppID.get().getValue();

					if (targetAppIDvsDevAppID == null) {
						targetAppIDvsDevAppID = new Hashtable<Long, Long>();
					}
					targetAppIDvsDevAppID.put(tempTargetAppId, tempDevAppID);

					return tempDevAppID;

				}
			}
			return null;
		}
		return null;
	}
	
	@Override
	public String toString() {
		return "DevScopeID::"+devScopeID+"\n"+"devAppIDvsTargetAppId"+devAppIDvsTargetAppId;
	}

}
