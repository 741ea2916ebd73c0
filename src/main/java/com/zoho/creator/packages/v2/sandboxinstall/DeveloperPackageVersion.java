/*
 * SandboxVersion subtype built from a package scope ID, package ID and package version ID, all
 * passed unchanged to the parent constructor.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

public class DeveloperPackageVersion extends SandboxVersion
{
	
	public DeveloperPackageVersion(Long packageScopeID,Long packageID,Long packageVersionID)
	{
		super(packageScopeID,packageID,packageVersionID);
	}

}
