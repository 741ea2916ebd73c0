/*
 * Records which other apps a base app depends on, keeping one set of referenced app IDs per base
 * app and skipping self-references.
 */
package com.zoho.creator.packages.v2.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ADLMDependencyUtil{
	public static void addOrUpdateDependentApps(Long baseAppID, Long refAppID, Map<Long, Set<Long>> dependentAppIDsMap) {
		if(!baseAppID.equals(refAppID)) {
			if(!dependentAppIDsMap.containsKey(baseAppID)) {
				dependentAppIDsMap.put(baseAppID, new HashSet<Long>());
			}
			dependentAppIDsMap.get(baseAppID).add(refAppID);
		}
	}
}
