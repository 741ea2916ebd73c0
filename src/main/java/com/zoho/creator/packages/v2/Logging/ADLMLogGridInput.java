package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This abstract class holds the input data related to the package structure
 */
public abstract class ADLMLogGridInput
{
	/**
	 * Name of the package
	 */
	protected String packageName = null;
	
	/**
	 * Description of the package
	 */
	protected String packageDescription = null;
	
	/**
	 * Version type of the package
	 */
	protected PackageConstants.DeploymentPackageType versionType = null;
	
	/**
	 * Static method which can be used for deployment process with the default package name and description
	 */
	public static ADLMLogGridInput getGridInputODeployerInstance(Map<Long, String> appName_Vs_Version) {
		// Both name and description become "Default Package", and the version type is always
		// MAJOR.
		return new ADLMLogGridDeployerInput("Default Package", "Default Package", PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version);
	}
	
	/**
	 * Static method which can be used for deployment process with custom package name and description
	 */
	public static ADLMLogGridInput getGridInputODeployerInstance(String packageName, String packageDescription,  PackageConstants.DeploymentPackageType versionType,  Map<Long, String> appName_Vs_Version) {
		return new ADLMLogGridDeployerInput(packageName, packageDescription, versionType, appName_Vs_Version);
	}
	
	/**
	 * Static method which can be used for package installation process
	 */
	public static ADLMLogGridInput getGridInputInstallerInstance(Long pkgId) {
		// Installer inputs never set packageName, packageDescription or versionType, so their
		// getters return null.
		return new ADLMLogGridInstallerInput(pkgId);
	}
	
	/**
	 * Static method which can be used for package installation process
	 */
	public static List<ADLMLogGridInput> getGridInputInstallerInstance(List<Long> packageIds) {
		// One installer input per id, in list order. An empty list gives an empty result.
		List<ADLMLogGridInput> gridInputs = new ArrayList<>();
		for(Long packageId:packageIds) {
			gridInputs.add(new ADLMLogGridInstallerInput(packageId));
		}
		return gridInputs;
	}

	/**
	 * Method to get the input data of the corresponding <br>
	 * subclass. Depending upon the type the data can be obtained.
	 * <br></br>
	 * Note
	 * <br></br>
	 * User have to check the type of the implementation
	 * <br></br>
	 * 1. For packageId use --- {@link ADLMLogGridInstallerInput}
	 * <br>
	 * 2. For map of app_id Vs version no associated use --- {@link ADLMLogGridDeployerInput}
	 * 
	 * @return Input data
	 */
	public abstract Object getInputData();
	
	/**
	 * Only true for ADLMLogGridInstallerInput and its subclasses. Any other subclass returns false
	 * from both checks.
	 */
	public boolean isInstallerInput() {
		return (this instanceof ADLMLogGridInstallerInput);
	}
	
	public boolean isDeployerInput() {
		return (this instanceof ADLMLogGridDeployerInput);
	}
	
	/**
	 * This is null for installer inputs.
	 */
	public String getPackageName() {
		return packageName;
	}
	
	public String getPackageDescription() {
		return packageDescription;
	}
	
	public PackageConstants.DeploymentPackageType getPackageType() {
		return versionType;
	}
}
