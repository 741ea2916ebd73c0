/*
 * Contract for installers that take a package source, target host, login user and logger, then run
 * install(). Setters that return Installer let this configuration be chained, and InstallMode
 * names the two installer kinds.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;

public interface Installer
{
	public enum InstallMode
	{
		APPINSTALLER,
		SERVICEINSTALLER
	}
	public void install() throws ADLMToolException;
	public TargetHost getTargetHost();
	public Installer setPackageSource(PackageSource pkgSource);
	public Installer setTargetHost(TargetHost targetHost);
	public Installer setLoginUserZuId(Long loginUserZuid);
	public void setIsMockPublish(Boolean isMockPublish );
	public Installer setLogger(ADLMLogger adlmLogger);
	public ADLMLogger getLogger();
}
