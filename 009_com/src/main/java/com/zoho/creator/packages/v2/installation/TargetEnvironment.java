/*
 * Target host that adds an environment id, which stays null until setEnvironmentId is called; the
 * constructor sets only the scope id.
 */
package com.zoho.creator.packages.v2.installation;

public class TargetEnvironment extends TargetHost
{

	private Long environmentId = null;
	public TargetEnvironment(Long targetScopeId)
	{
		super(targetScopeId);
	}
	public Long getEnvironmentId()
	{
		return environmentId;
	}
	public void setEnvironmentId(Long environmentId)
	{
		this.environmentId = environmentId;
	}
	
	

}
