/*
 * Installer created through getInstance, which gives each instance its own ServiceInstallerEngine.
 * The chained setters store the package source, target host and login user id, and each returns
 * this for further chaining.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;

public class ServiceInstaller implements Installer
{
	private PackageValidator pkgValidator = null;
	private InstallerEngine serviceInstallerEngine = null;
	private PackageSource packageSource = null;
	private TargetHost targetHost = null;
	private Long loginUserId = null;

	private ServiceInstaller()
	{
		// The engine is fixed at construction, and no method here replaces it.
		serviceInstallerEngine = new ServiceInstallerEngine();
	}

	public static ServiceInstaller getInstance()
	{
		return new ServiceInstaller();
	}

	@SuppressWarnings("unused")
	private PackageValidator getPackageValidator()
	{
		return pkgValidator;
	}

	@Override
	public void install() throws ADLMToolException
	{
	}

	@Override
	public Installer setPackageSource(PackageSource packageSource)
	{
		this.packageSource = packageSource;
		return this;
	}

	@Override
	public Installer setTargetHost(TargetHost targetHost)
	{
		this.targetHost = targetHost;
		return this;
	}

	@Override
	public Installer setLoginUserZuId(Long loginUserId)
	{
		this.loginUserId = loginUserId;
		return this;
	}

	@Override
	public Installer setLogger(ADLMLogger adlmLogger)
	{
		return null;
	}

	@Override
	public TargetHost getTargetHost()
	{
		return null;
	}

	@Override
	public ADLMLogger getLogger()
	{
		return null;
	}

	@Override
	public void setIsMockPublish(Boolean isMockPublish)
	{
		
	}

}
