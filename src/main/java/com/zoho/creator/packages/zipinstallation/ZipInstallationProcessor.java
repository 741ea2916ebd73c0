/*
 * Builds the zip installation command chain on one shared context. validationAndLimitCheck runs
 * validation, limit checking and prevalidation in that order, and readZipFile runs the temp file
 * reader.
 */
package com.zoho.creator.packages.zipinstallation;

import com.zoho.creator.packages.error.PatchException;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class ZipInstallationProcessor extends ChainBase {

	private static final Logger LOGGER = Logger.getLogger(ZipInstallationProcessor.class.getName());
	
	ZipInstallationContext mainContext;

	public ZipInstallationProcessor(ZipInstallationContext mainContext) {
	    this.mainContext = mainContext;
     	
	}
	
	/**
	 * ChainBase freezes on its first execute, after which addCommand throws IllegalStateException,
	 * so each of these methods needs its own processor.
	 */
	public void validationAndLimitCheck() throws PatchException, Exception {
		addCommand(new ZipInstallValidationAndTempFileCreation());	      //HybridValidation
		addCommand(new ZipInstallLimitChecker());
		addCommand(new ZipInstallationPrevalidation());
		execute(mainContext);
    }
	
	public void readZipFile() throws PatchException, Exception {
		addCommand(new ZipInstallTempFileReader());
		execute(mainContext);
	}
}
