/*
 * Base for deployers that hold a Generator and an Installer and pass package settings to them
 * through chainable setters that return this. Subclasses supply deploy. setLogger and
 * setIsMockPublish reach both collaborators directly, so setGenerator and setInstaller must be
 * called first.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONArray;

public abstract class Deployer
{
	public enum DeployMode{APPDEPLOYER,SERVICEDEPLOYER};

	private Generator generator = null;
	private Installer installer = null;
	protected ADLMLogger adlmLogger = null;
	private Boolean isMockPublish;

	public abstract void deploy() throws ADLMToolException;

	public Deployer setAppVersions(JSONArray appVersions) {
		getGenerator().setAppVersions(appVersions);
		return this;

	}
	public Deployer setPackageName(String packageName)
	{
		getGenerator().setPackageName(packageName);
		return this;

	}
	
	public Deployer setPackageDescription(String packageDescription)
	{
		getGenerator().setPackageDescription(packageDescription);
		return this;

	}

	public Deployer setPackageType(PackageConstants.DeploymentPackageType packageType)
	{
		getGenerator().setPackageType(packageType);
		return this;

	}

	public Deployer setDeveloperScope(Long developerScope)
	{
		getGenerator().generationEngine.setDeveloperScope(developerScope);
		return this;
	}

	/**
	 * Stores the logger here and hands the same instance to the generator and the installer.
	 */
	public Deployer setLogger(ADLMLogger adlmLogger)
	{
		this.adlmLogger = adlmLogger;
		this.generator.setLogger(adlmLogger);
		this.installer.setLogger(adlmLogger);
		return this;
	}

	/**
	 * To get the current logger instance.
	 * 
	 * @return ADLMLogger
	 */
	public ADLMLogger logger()
	{
		return this.adlmLogger;
	}

	public Long getDeveloperScope()
	{
		return getGenerator().generationEngine.getDeveloperScope();
	}

	public Deployer setTargetHost(TargetHost targetHost)
	{
		getInstaller().setTargetHost(targetHost);
		return this;
	}

	/**
	 * The one ID goes to both the installer, as the login user ZuId, and the generator's engine.
	 */
	public Deployer setLoginUserId(Long loginUserId)
	{
		getInstaller().setLoginUserZuId(loginUserId);
		getGenerator().generationEngine.setLoginUserId(loginUserId);
		return this;
	}

	public Generator getGenerator() {
		return generator;
	}

	public void setGenerator(Generator generator) {
		this.generator = generator;
	}

	public Installer getInstaller() {
		return installer;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}
	/**
	 * Returns null until setIsMockPublish has been called.
	 */
	public Boolean isMockPublish()
	{
		return this.isMockPublish;
	}
	public Deployer setIsMockPublish(Boolean isMockPublish)
	{

		this.isMockPublish=isMockPublish;
		// Unboxing makes a null argument fail here; false is recorded but leaves the generator and
		// installer flags as they were.
		if(isMockPublish)
		{
			this.generator.setIsMockPublish(true);
			this.installer.setIsMockPublish(true);
		}
		return this;
	}

}
