/*
 * Maps mode enums to singleton implementations of the tracker, validator, generator, deployer and
 * installer interfaces. Each getter switches on its mode and sends every value without its own
 * case to the default branch, which returns the app or custom variant, so a caller always gets an
 * instance and never null.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.installation.AppInstaller;
import com.zoho.creator.packages.v2.installation.ExtensionInstaller;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.ServiceInstaller;
import com.zoho.creator.packages.v2.installation.Stage2Installer;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.AppDeployer;
import com.zoho.creator.packages.v2.packageOperations.AppGenerator;
import com.zoho.creator.packages.v2.packageOperations.AppValidator;
import com.zoho.creator.packages.v2.packageOperations.CustomTracker;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.Generator;
import com.zoho.creator.packages.v2.packageOperations.ServiceDeployer;
import com.zoho.creator.packages.v2.packageOperations.ServiceGenerator;
import com.zoho.creator.packages.v2.packageOperations.ServiceValidator;
import com.zoho.creator.packages.v2.packageOperations.Tracker;
import com.zoho.creator.packages.v2.packageOperations.Validator;

public class ADLMToolsFactory {
	
	/**
	 * Only ADLM returns ADLMTracker, and every other mode gets CustomTracker. A null mode throws
	 * NullPointerException at the switch, as a Java enum switch does, and the same holds for each
	 * getter below.
	 */
	public static Tracker getTracker(PackageConstants.TrackerMode mode) {
		Tracker tracker;
		switch (mode) {
			case ADLM :	tracker = ADLMTracker.getInstance();break;
			
			default: tracker = CustomTracker.getInstance();break;
		}
		return tracker;
	}
	
	/**
	 * SERVICEVALIDATOR selects the service validator, and every other mode falls back to
	 * AppValidator.
	 */
	public static Validator getValidator(Validator.ValidateMode validateMode) {
		Validator validator;
		switch (validateMode) {
		case SERVICEVALIDATOR:validator=ServiceValidator.getInstance();break;

		default:validator = AppValidator.getInstance();break;
		}
		return validator;
		
	}
	/**
	 * SERVICEGENERATOR selects the service generator, and every other mode falls back to
	 * AppGenerator.
	 */
	public static Generator getGenerator(Generator.GenerateMode generatorMode) {
		Generator generator;
		switch (generatorMode) {
		case SERVICEGENERATOR : generator = ServiceGenerator.getInstance();break;

		default:generator = AppGenerator.getInstance();break;
		}
		return generator;
	}
	/**
	 * SERVICEDEPLOYER selects the service deployer, and every other mode falls back to
	 * AppDeployer.
	 */
	public static Deployer getDeployer(Deployer.DeployMode deployMode) {
		Deployer deployer;
		switch (deployMode) {
		case SERVICEDEPLOYER:deployer=ServiceDeployer.getInstance();break;
		
		default:deployer=AppDeployer.getInstance();break;
		}
		return deployer;
		
	}
	
	/**
	 * Three modes have their own installer, and any other mode, including the plain app mode, gets
	 * AppInstaller.
	 */
	public static Installer getInstaller(Installer.InstallMode installerMode) {
		Installer Installer;
		switch (installerMode) {
		case SERVICEINSTALLER: Installer = ServiceInstaller.getInstance(); break;
		case STAGE2: Installer = Stage2Installer.getInstance(); break;
		case EXTENSION: Installer = ExtensionInstaller.getInstance(); break;
		default:Installer = AppInstaller.getInstance();break;
		}
		return Installer;
	}
	/**
	 * Takes no mode and always returns the LoggerTool singleton.
	 */
	public static LoggerTool getLoggingTool() {
		return LoggerTool.getInstance();
	}	
}
