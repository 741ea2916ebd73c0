package com.zoho.creator.iengine.adapter;

/**
 * Obtains an existing org id or creates an org by name.
 */
public interface ServiceOrg 
{
	String obtainOrgId() throws Exception;
	Long createOrg(String orgName) throws Exception;
	/** Org id used when calling through a proxy; an org that is not proxied uses its own org id. */
	default String obtainProxyOrgId() throws Exception {
		return obtainOrgId();
	}
}
