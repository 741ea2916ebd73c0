/*
 * Holds the package settings for a concrete generator, whose generate method builds a
 * DeploymentPackageBean. Settings are applied through chained setters that each return the same
 * instance. Some values are stored on the generator itself, while developer scope, login user,
 * dev-creation and mock-publish settings are forwarded to the generation engine, so that engine
 * must be assigned before those setters run.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONArray;

public abstract class Generator {

	protected GenerationEngine generationEngine;
	protected Validator validator;
	public static enum GenerateMode{APPGENERATOR,SERVICEGENERATOR;}
	/**
	 * Starts as an empty array so subclasses can read it even if setAppVersions is never called; a
	 * null passed to that setter replaces it.
	 */
	protected JSONArray appVersions = new JSONArray();

	protected String packageName;
	
	protected String packageDescription;

	protected PackageConstants.DeploymentPackageType packageType;

	protected ADLMLogger adlmLogger = null;
	
	protected boolean isDevCreation = false;
	
	
	public abstract DeploymentPackageBean generate() throws Exception;

	public Generator setAppVersions(JSONArray appVersions) {
		this.appVersions = appVersions;
		return this;
	}

	public Generator setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public Generator setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
		return this;
	}

	
	public Generator setPackageType(PackageConstants.DeploymentPackageType packageType) {
		this.packageType = packageType;
		return this;
	}

	/**
	 * Requires generationEngine to be assigned first, since the value is forwarded rather than
	 * kept on this object.
	 */
	public Generator setDeveloperScope(Long developerScope) {
		this.generationEngine.setDeveloperScope(developerScope);
		return this;
	}
	
	public Generator setLoginUserId(Long loginUserId) {
		this.generationEngine.setLoginUserId(loginUserId);
		return this;
	}

	public Generator setLogger(ADLMLogger adlmLogger) {
		this.adlmLogger = adlmLogger;
		return this;
	}
	
	/**
	 * Keeps the flag in both places, on this generator for subclasses and on the engine.
	 */
	public Generator setIsDevCreation(boolean isDevCreation) {
		this.isDevCreation = isDevCreation;
		this.generationEngine.setisDevCreation(isDevCreation);
		return this;
	}
	public ADLMLogger getLogger() {
		return adlmLogger;
	}

	/**
	 * Returns void, so it cannot be chained; null or false leaves the engine unchanged because no
	 * call clears an earlier mock-publish setting.
	 */
	public void setIsMockPublish(Boolean isMockPublish) {
		if (Boolean.TRUE.equals(isMockPublish)) {
			this.generationEngine.setAsMockPublish();
		}
	}

}
