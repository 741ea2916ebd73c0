/*
 * A plain chain command with no postprocess step; execute casts the context to
 * SandboxInstallerContext, fetches the ICON operation as an IconOperation, reads the install job
 * and returns false so the chain continues.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxoperations.IconOperation;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ThemeAction implements Command{

	@Override
	public boolean execute(Context sandboxInstallerContext) throws Exception {
		SandboxInstallerContext installerContext = (SandboxInstallerContext) sandboxInstallerContext;
		SandboxOperations sandboxOperation = new SandboxOperations();
		// This cast throws ClassCastException if the ICON operation is not an IconOperation.
		IconOperation iconOperation=(IconOperation)sandboxOperation.getOperation(PackageConstants.CreatorComponentType.ICON);
		InstallJob installJob=installerContext.getInstallJob();
		return false;
	}
	

}
