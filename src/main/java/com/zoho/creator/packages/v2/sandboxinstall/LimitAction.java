/*
 * Commons Chain filter that casts the context to SandboxInstallerContext and reads the install job
 * and its app-version map. It returns false so the chain runs its next command.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;

import java.util.LinkedHashMap;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class LimitAction implements Filter
{

	@Override
	public boolean execute(Context sandboxInstallerContext) throws Exception
	{	
		// Throws a ClassCastException unless the chain passes a SandboxInstallerContext.
		SandboxInstallerContext installerContext=(SandboxInstallerContext) sandboxInstallerContext;
		SandboxOperations sandboxOperations=SandboxOperations.getInstance();
		InstallJob installJob=installerContext.getInstallJob();
		
		LinkedHashMap<Long,AppVersionBean> appVersionBeanMap=installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		return false;
	
	}
	
	/**
	 * False reports that this filter handled no exception raised in the chain.
	 */
	public boolean postprocess(Context context, Exception exception)
	{
		return false;
	}

}
