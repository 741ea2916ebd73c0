/*
 * A base for the places a package can come from, holding the developer scope id that its
 * subclasses share. The static factories choose the subclass from the argument: package ids give a
 * PlainSource, optionally with on-premises install details, and an already built deployment bean
 * gives a LoadedSource.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.List;

import org.json.JSONObject;

public abstract class PackageSource
{
	public static PackageSource getInstance(Long spaceid,List<Long> pkgSourceList)
	{		
		return new PlainSource(spaceid,pkgSourceList);
	}
	
	public static PackageSource getInstance(Long spaceid,Long pkgSource)
	{
		return new PlainSource(spaceid,pkgSource);
	}
	
	/**
	 * Wraps a deployment bean that has already been built instead of a list of package ids.
	 */
	public static PackageSource getInstance(Long spaceid,DeploymentPackageBean deployPackBean)
	{
		return new LoadedSource(spaceid,deployPackBean);
	}
	

	public static PackageSource getInstance(Long spaceid,List<Long> pkgSourceList,JSONObject onPremInstallJSON)
	{		
		return new PlainSource(spaceid,pkgSourceList,onPremInstallJSON);
	}
	
	private Long developerScopeId=null;
	
	/**
	 * Returns this so the scope can be set in the same expression as a factory call.
	 */
	public PackageSource setDeveloperScopeId(Long zScopeID)
	{
		developerScopeId = zScopeID;
		return this;
	}
	
	public Long getDeveloperScopeId()
	{
		return developerScopeId;
	}	

}
