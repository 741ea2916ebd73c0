/*
 * Base for install targets that hold a scope id. getInstance builds a TargetEnvironment for
 * ENVIRONMENT and a TargetClientAccount for any other mode.
 */
package com.zoho.creator.packages.v2.installation;

public abstract class TargetHost
{
	private Long targetScopeId =null;
	
	public enum TargetMode
	{
		ENVIRONMENT,
		CLIENT
	}
	
	public TargetHost(Long targetScopeId)
	{
		this.targetScopeId= targetScopeId;
	}
	
	public static TargetHost getInstance(TargetMode targetMode, Long scopeId)
	{
		// A null targetMode throws NullPointerException here.
		return targetMode.equals(TargetMode.ENVIRONMENT) ? new TargetEnvironment(scopeId): new TargetClientAccount(scopeId);
	}
	
	public Long getTargetScopeId()
	{
		return targetScopeId;
	}
	

	
}
