/*
 * Base for package inputs that carry a developer scope id. The getInstance overloads choose the
 * subclass: id lists or a single id give a PlainSource, and a ready DeploymentPackageBean gives a
 * LoadedSource.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.List;

public abstract class PackageSource
{
	public static PackageSource getInstance(Long spaceid,List<Long> deploymentPackageIds) 
	{
		return new PlainSource(spaceid,deploymentPackageIds);
	}
	
	public static PackageSource getInstance(Long spaceid,Long deploymentPackageId)
	{
		return new PlainSource(spaceid,deploymentPackageId);
	}
	
	public static PackageSource getInstance(Long spaceid,DeploymentPackageBean deploymentPackageBean) 
	{
		return new LoadedSource(spaceid,deploymentPackageBean);
	}
	
	private Long developerScopeId= null;
	
	/**
	 * Returns this, so the call can be chained straight after getInstance.
	 */
	public PackageSource setDeveloperScopeId(Long scopeId)
	{
		this.developerScopeId=scopeId;
		return this;
	}
	public Long getDeveloperScopeId()
	{
		return developerScopeId;
	}
	

}
