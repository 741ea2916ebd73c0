/*
 * Records which other applications a base application references, in a caller-owned map from base
 * app ID to a set of referenced app IDs.
 */
package com.zoho.creator.packages.v2.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMDependencyUtil {

	private static final Logger LOGGER = Logger.getLogger(ADLMDependencyUtil.class.getName());
	
	/**
	 * For example, calls with (1,2), (1,2) and (1,1) leave {1=[2]}: the set drops the duplicate
	 * and self-references are skipped.
	 */
	public static void addOrUpdateDependentApps(Long baseAppID, Long refAppID, Map<Long, Set<Long>> dependentAppIDsMap)
	{
		if(baseAppID != null && refAppID != null)
		{
			if(!baseAppID.equals(refAppID))
			{
				if(!dependentAppIDsMap.containsKey(baseAppID))
				{
					dependentAppIDsMap.put(baseAppID, new HashSet<Long>());
				}
				dependentAppIDsMap.get(baseAppID).add(refAppID);
			}
		}
		else
		{
			LOGGER.log(Level.INFO, "Null app ID found in DependencyMeta :: BA = {0} :: RA = {1}", new Object[] {baseAppID, refAppID});
		}
	}
}
