/*
 * Gives read access to the deployment package ids installed in an environment.
 */
package com.zoho.creator.environment.metaobject;

import java.util.List;

public interface InstalledPackagesMeta 
{
	public List<Long> getDeployedPackageIds();
}
