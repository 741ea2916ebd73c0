/*
 * A sandbox-install chain filter whose execute casts the context to SandboxInstallerContext,
 * builds a SandboxOperations, reads the deployment package's app-id-to-version map through the
 * install job, then returns false.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;

import java.util.LinkedHashMap;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class SolutionBrandingAction implements Filter {

	@Override
	public boolean execute(Context sandboxInstallerContext) throws Exception {
		// ClassCastException is thrown here for any other context type.
		SandboxInstallerContext installerContext = (SandboxInstallerContext) sandboxInstallerContext;
		SandboxOperations sandboxOperation = new SandboxOperations();
		InstallJob installJob=installerContext.getInstallJob();
		LinkedHashMap<Long,AppVersionBean> appIdVsAppVersionBean=installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		// False tells Commons Chain to go on to the next command.
		return false;
	}
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
