/*
 * Groups the install jobs for one developer scope and target host, together with the login user
 * id. Building a batch links every job back to it as parent, and that link is how
 * InstallJob.getDeveloperScopeId reaches the scope id.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.List;

public class InstallBatch
{
	private List<InstallJob> installJobsList = null;
	private TargetHost targetHost = null;
	private Long loginUserId = null;
	private Long developerScopeId = null;
	
	/**
	 * The job list must not be null, or the loop throws NullPointerException.
	 */
	private InstallBatch(Long developerScopeId,List<InstallJob> installJobList, TargetHost targetHost)
	{
		this.developerScopeId=developerScopeId;
		this.targetHost = targetHost;
		this.installJobsList = installJobList;
		for(InstallJob job:installJobsList)
		{
			job.setParentInstallBatch(this);
		}
	}
	
	public static InstallBatch getInstance(Long developerScopeId,List<InstallJob> installJobList, TargetHost targetHost)
	{
		return new InstallBatch(developerScopeId,installJobList, targetHost);
	}
	
	/**
	 * Jobs set here are not given this batch as their parent, unlike jobs passed to getInstance.
	 */
	public void setInstallJobsList(List<InstallJob> installJobList)
	{
		this.installJobsList = installJobList;
	}
	
	public List<InstallJob> getInstallJobsList()
	{
		return installJobsList;
	}
	
	public TargetHost getTargetHost()
	{
		return targetHost;
	}
	public void setTargetHost(TargetHost targetHost)
	{
		this.targetHost = targetHost;
	}
	
	public Long getLoginUserZUID()
	{
		return loginUserId;
	}
	public void setLoginUserZUID(Long loginUserZuid)
	{
		this.loginUserId = loginUserZuid;
	}
	
	public Long getDeveloperScopeId()
	{
		return developerScopeId;
	}
	public void setDeveloperScopeId(Long developerScopeId)
	{
		this.developerScopeId = developerScopeId;
	}
	

}
