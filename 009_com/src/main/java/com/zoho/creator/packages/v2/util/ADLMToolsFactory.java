/*
 * Maps each mode enum to the singleton that handles it, covering trackers, validators, generators,
 * deployers, installers and the logging tool. Each getter switches on its mode and returns
 * getInstance() of the matching class. Any other value falls back to the app variant, or to the
 * custom tracker for trackers. A null mode throws NullPointerException at the switch.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.installation.AppInstaller;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.ServiceInstaller;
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
	
	public static Tracker getTracker(PackageConstants.TrackerMode mode) {
		switch (mode) {
		case ADLM:
			return ADLMTracker.getInstance();
		case CUSTOM:
			return CustomTracker.getInstance();
		// Any tracker mode other than ADLM yields the custom tracker.
		default:
			return CustomTracker.getInstance();
		}
		
	}
	
	public static Validator getValidator(Validator.ValidateMode mode) {
		switch (mode) {
		case APPVALIDATOR:
			return AppValidator.getInstance();
		case SERVICEVALIDATOR:
			return ServiceValidator.getInstance();
		// Unlisted validate modes fall back to the app validator, and the generator, deployer and
		// installer getters below fall back to their app variant in the same way.
		default:
			return AppValidator.getInstance();
		}
	}
	
	public static Generator getGenerator(Generator.GenerateMode generatorMode) {
		switch (generatorMode) {
		case APPGENERATOR:
			return AppGenerator.getInstance();
		case SERVICEGENERATOR:
			return ServiceGenerator.getInstance();
		default:
			return AppGenerator.getInstance();
		}
	}
	
	public static Deployer getDeployer(Deployer.DeployMode deployMode) {
		switch (deployMode) {
		case APPDEPLOYER:
			return AppDeployer.getInstance();
		case SERVICEDEPLOYER:
			return ServiceDeployer.getInstance();
		default:
			return AppDeployer.getInstance();
		}
	}
	
	public static Installer getInstaller(Installer.InstallMode installerMode) {
		switch (installerMode) {
		case APPINSTALLER:
			return AppInstaller.getInstance();
		case SERVICEINSTALLER:
			return ServiceInstaller.getInstance();
		default:
			return AppInstaller.getInstance();
		}
	}
	
	public static LoggerTool getLoggingTool() {
		// Takes no mode, so the ADLM logger tool is the only logging tool returned.
		return ADLMLoggerTool.getInstance();
	}
	
}
