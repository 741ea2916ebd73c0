/*
 * Contract for running an InstallBatch, with a switch that marks the run as a mock install.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;

public interface InstallerEngine
{
	public void execute(InstallBatch installbatch) throws ADLMEngineException;
	public void setAsMockInstall();

}
