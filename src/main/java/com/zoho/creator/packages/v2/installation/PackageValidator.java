/*
 * Turns a package source and a target host into an InstallBatch, and may throw any exception.
 */
package com.zoho.creator.packages.v2.installation;

public interface PackageValidator
{
	public InstallBatch validate(PackageSource packageSource, TargetHost targetHost) throws Exception;

}
