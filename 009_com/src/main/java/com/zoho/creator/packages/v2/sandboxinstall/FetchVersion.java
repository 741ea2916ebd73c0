/*
 * Makes sure every application version in the install job's deployment package is loaded, so later
 * commands reading the same beans find their data present. Only beans not yet loaded are loaded,
 * so a repeated run loads nothing twice.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FetchVersion implements Filter
{

	@Override
	public boolean execute(Context context) throws Exception
	{
		
		SandboxInstallerContext installContext = (SandboxInstallerContext) context;
		InstallJob job = installContext.getInstallJob();
		LinkedHashMap<Long,AppVersionBean> appIdAppVersionBeanMap=job.getDeploymentPackage().getAppIdVsApplicationVersionBean();

		// Make sure every application version of the package is loaded
		for (Map.Entry<Long,AppVersionBean> appVersionEntry : appIdAppVersionBeanMap.entrySet()) {
			AppVersionBean appVersionBean = appVersionEntry.getValue();
			if (!appVersionBean.isLoaded()) {
				appVersionBean.load();
			}
		}
		
		// In Commons Chain, false tells the chain to continue with the next command.
		return false;
	}
	/**
	 * Returning false marks any exception from the chain as not handled by this filter.
	 */
	public boolean postprocess(Context context, Exception exception)
	{
		return false;
	}
}
