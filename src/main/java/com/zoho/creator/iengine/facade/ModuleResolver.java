/*
 * Abstract base that exposes a service version's modules as JSON. The factory picks the subclass
 * from whether the version is proxied through Flow. Subclasses provide the list of all modules and
 * the description of a single module by link name.
 */
package com.zoho.creator.iengine.facade;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ModuleResolver
{
	protected ZCIntegServiceVersion serviceVersion;
	
	protected ModuleResolver(ZCIntegServiceVersion serviceVersion) 
	{
		this.serviceVersion = serviceVersion;
	}
	
	/**
	 * Builds a new resolver on each call and keeps no cache. Flow-proxied versions get the proxied
	 * resolver, and all others get the BasicServiceConfig-backed one.
	 */
	public static ModuleResolver getInstance(ZCIntegServiceVersion serviceVersion) throws DataAccessException 
	{
		ModuleResolver resolve = null;
		if(serviceVersion.isFlowProxied() ) 
		{
			resolve = new ProxiedServiceModuleResolver(serviceVersion);
		}
		else 
		{
			resolve = new NonProxiedServiceModuleResolver(serviceVersion);
		}
		return resolve;
	}
	
	public abstract JSONObject getModuleJson(String linkName) throws Exception;
	public abstract JSONArray getModulesAsJson() throws Exception;
}
