/*
 * Implements PackageValidator by reading the target host's scope id and environment id. Because of
 * the cast, the host must be a TargetEnvironment, or a ClassCastException is thrown.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.logging.Logger;

public class DeveloperPackageValidator implements PackageValidator
{
	private static Logger logger =Logger.getLogger(DeveloperPackageValidator.class.getName());
	
	@Override
	public InstallBatch validate(PackageSource packageSource, TargetHost targetHost) throws Exception
	{
		Long environmentId = null;
		Long targetScopeId = targetHost.getTargetScopeId();
		environmentId = ((TargetEnvironment)targetHost).getEnvironmentId();
		return null;
	}

}
