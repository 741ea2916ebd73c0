/*
 * Declares lookups between a base application's environments and their application ids, including
 * the next and previous environment's app id; an unknown app id raises IllegalArgumentException.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.List;

public interface AppEnvironmentsMeta
{
	public Long getAppIdForEnvironment(Environment env);
	
	public Long getNextAppEnvironmentID(Long appEnvId)throws MissingMetaObjectException, IllegalArgumentException;
	
	public Long getPrevioustAppEnvironmentID(Long appEnvId)throws MissingMetaObjectException, IllegalArgumentException;
	
	public Environment getEnvironment(Long appEnvId) throws IllegalArgumentException;
	
	public Long getBaseAppId();
	
	public List<Long> getEnvironmentAppIds();
}
