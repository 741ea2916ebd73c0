/*
 * Chain command step for a sandbox install that fetches the icon operation from the
 * SandboxOperations registry and reads the install job from the shared context.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.sandboxoperations.IconOperation;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ThemeAction implements Command
{
		
	@Override
	public boolean execute(Context sandboxInstallerContext) throws Exception 
	{
		SandboxInstallerContext installerContext = (SandboxInstallerContext) sandboxInstallerContext;
		SandboxOperations sandboxOperation = SandboxOperations.getInstance();
		IconOperation iconOperation = (IconOperation)sandboxOperation.getOperation(PackageConstants.PackageComponentTypes.ICON);
        installerContext.getInstallJob();

		// Returning false lets the chain go on to its next command.
		return false;
	}
}
