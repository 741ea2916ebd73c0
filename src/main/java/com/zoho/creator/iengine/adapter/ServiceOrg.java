package com.zoho.creator.iengine.adapter;

/**
 * Obtains an existing org id or creates an org by name.
 */
public interface ServiceOrg 
{
	String obtainOrgId() throws Exception;
	Long createOrg(String orgName) throws Exception;
}
