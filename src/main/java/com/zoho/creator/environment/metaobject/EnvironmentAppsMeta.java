/*
 * Lookup contract for ADLM app metadata in an environment. Apps are found by link name,
 * development app id or production app id, and can also be iterated.
 */
package com.zoho.creator.environment.metaobject;

import java.util.Iterator;

public interface EnvironmentAppsMeta {
	
	public boolean hasADLMApp(String linkName);
	public boolean hasADLMAppWithDevAppID(Long appID);
	public boolean hasADLMAppWithProdAppID(Long prodAppID);
	
	public ZCAdlmAppMeta getADLMApp(String linkNameUsedInEnv);
	public ZCAdlmAppMeta getADLMAppWithDevAppID(Long appID);
	public ZCAdlmAppMeta getADLMAppWithProdAppID(Long prodAppID);
	
	public Iterator<ZCAdlmAppMeta> getADLMAppsIterator();
	
}
