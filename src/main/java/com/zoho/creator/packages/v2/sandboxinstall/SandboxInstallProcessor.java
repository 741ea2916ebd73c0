/*
 * Command chain for a sandbox install that keeps the SandboxInstallerContext passed in at
 * construction alongside the commands added to the chain.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import org.apache.commons.chain.impl.ChainBase;

public class SandboxInstallProcessor extends ChainBase
{                                       		
	SandboxInstallerContext installerContext;
	
	public SandboxInstallProcessor(SandboxInstallerContext installerContext)
	{
		this.installerContext = installerContext;
	}
}
