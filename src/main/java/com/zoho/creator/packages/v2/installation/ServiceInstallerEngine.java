/*
 * InstallerEngine that ServiceInstaller creates for itself.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;

import java.util.logging.Logger;

public class ServiceInstallerEngine implements InstallerEngine
{
	/**
	 * Logger.getLogger returns the one shared logger for this name, even though each instance
	 * keeps its own field.
	 */
	private Logger logger = Logger.getLogger(ServiceInstallerEngine.class.getName());

	@Override
	public void execute(InstallBatch installbatch) throws ADLMEngineException
	{
		
	}

	
	
	@Override
	public void setAsMockInstall()
	{
		
		
	}
}
