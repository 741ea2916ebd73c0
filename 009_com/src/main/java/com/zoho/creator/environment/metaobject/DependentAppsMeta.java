/*
 * Declares lookups of dependent application ids: for one application, as a map keyed by
 * application, and as a list.
 */
package com.zoho.creator.environment.metaobject;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DependentAppsMeta
{
    public Set<Long> getDependentApps(Long appID);
    
    public Map<Long, Set<Long>> getDependentAppsMap();

	public List<Long> getDependentAppsList();
}
