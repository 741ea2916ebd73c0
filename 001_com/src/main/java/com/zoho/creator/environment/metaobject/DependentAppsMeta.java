/*
 * Read-only contract for dependency links between applications, given per app id as sets and as
 * whole maps keyed from either side, by app id or by link name; only the link-name maps may throw
 * DataAccessException.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.persistence.DataAccessException;

import java.util.Map;
import java.util.Set;

public interface DependentAppsMeta {

	Set<Long> getSourceApps(Long appId);

	Set<Long> getConsumerApps(Long appId);
	
	Map<Long,Set<Long>> getConsumerApp_Vs_SourceAppsMap();

	Map<String,Set<String>> getConsumerApp_Vs_SourceAppLinkNamesMap() throws DataAccessException;

	Map<Long,Set<Long>> getSourceApp_Vs_ConsumerAppsMap();

	Map<String,Set<String>> getSourceApp_Vs_ConsumerAppLinkNamesMap() throws DataAccessException;

}
