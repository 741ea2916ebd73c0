/*
 * Builds a commons-chain pipeline over one shared HybridContext and runs it. ChainBase runs the
 * commands in order until one returns true. It freezes on its first execute and rejects any later
 * addCommand, so each processor instance can run only one of the two methods.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.zoho.creator.packages.error.PatchException;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class HybridInstallationProcessor extends ChainBase{
	private static final Logger LOGGER = Logger.getLogger(HybridInstallationProcessor.class.getName());
	HybridContext mainContext;
	
	
	public HybridInstallationProcessor(HybridContext mainContext) {
		this.mainContext = mainContext;
	}
	
	public void validationAndLimitCheck() throws PatchException, Exception {
		// Order matters: the limit checker and prevalidation read onPremDataJSON and
		// versionDetails, which the first filter puts into the result JSON.
		addCommand(new HybridValidationAndTempFileCreation());
		addCommand(new HybridLimitChecker());
		addCommand(new HybridPrevalidation());
		execute(mainContext);
  	}
	
	public void readOPFile() throws PatchException, Exception {
		addCommand(new HybridOPFileReader());
		execute(mainContext);
  	}
}
