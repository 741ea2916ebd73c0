/*
 * Service flavour of GenerationEngine; getInstance returns a new object on every call, so
 * instances share no state, and it overrides execute, setAsMockPublish and setisDevCreation.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;

public class ServiceGenerationEngine extends GenerationEngine {
	
	public static ServiceGenerationEngine getInstance()
	{
		return new ServiceGenerationEngine();
	}
	
	@Override
	public DeploymentPackageBean execute() throws ADLMToolException {
		
		return null;
	}
	
	@Override
	public void setAsMockPublish() {
		
	}

	@Override
	public GenerationEngine setisDevCreation(boolean isDevCreation) {
		return null;
	}

}
