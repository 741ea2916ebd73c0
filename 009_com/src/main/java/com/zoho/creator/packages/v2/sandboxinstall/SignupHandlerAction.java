/*
 * Chain filter step for a sandbox install that reads the install job's app-id-to-version mapping
 * from the shared SandboxInstallerContext and lets the chain continue to its next step.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class SignupHandlerAction implements Filter 
{
	@Override
	public boolean execute(Context sandboxInstallerContext) throws Exception {

		SandboxInstallerContext installerContext = (SandboxInstallerContext) sandboxInstallerContext;
		SandboxOperations sandboxOperation = SandboxOperations.getInstance();
		
		InstallJob installJob = installerContext.getInstallJob();
		installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
	
		return false;
	}

	 /**
	  * Returning false tells the chain that this filter has not handled any exception raised
	  * further down, so the exception still propagates.
	  */
	 public boolean postprocess (Context sandboxInstallerContext, java.lang.Exception exception)
    {
     
        return false;
    }
	
}
