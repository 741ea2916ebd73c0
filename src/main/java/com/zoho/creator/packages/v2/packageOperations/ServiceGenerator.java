/*
 * Service flavour of Generator, built only through getInstance because the constructor is private.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;

public class ServiceGenerator extends Generator {
	
	private  ServiceGenerator()
	{
		// Each generator gets its own new engine and validator, stored in the inherited fields.
		generationEngine=ServiceGenerationEngine.getInstance();
		validator=ServiceValidator.getInstance();
	}
	
	public static ServiceGenerator getInstance()
	{
		return new ServiceGenerator();
	}

	@Override
	public DeploymentPackageBean generate() throws Exception {
		return null;
	}

}
