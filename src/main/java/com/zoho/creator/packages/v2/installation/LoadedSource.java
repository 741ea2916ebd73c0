/*
 * Package source that already holds a built DeploymentPackageBean along with the developer scope
 * id. PlainSource.extract produces these from package ids.
 */
package com.zoho.creator.packages.v2.installation;

public class LoadedSource extends PackageSource 
{
	private DeploymentPackageBean deploymentPackageBean = null;
	
	public LoadedSource(Long spaceid,DeploymentPackageBean deploymentPackageBean) 
	{
		super();
		this.setDeveloperScopeId(spaceid);
		this.deploymentPackageBean = deploymentPackageBean;
	}
	
	public DeploymentPackageBean getDeploymentPackageBean()
	{
		return deploymentPackageBean;
	}
	
}
