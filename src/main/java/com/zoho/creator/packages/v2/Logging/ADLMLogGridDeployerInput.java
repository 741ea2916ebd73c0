package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Map;

/**
 * This class represents grid input details required <br>
 * for notifying the status of deployment process (package creation)
 */
public class ADLMLogGridDeployerInput extends ADLMLogGridInput
{
	/**
	 * Holds the information about the app_id's that are involved in the deployment process
	 * with it's corresponding version
	 */
	private Map<Long, String> appName_Vs_Version = null;
	
	/**
	 * Returns the map which holds the information about the <br>
	 * app_id's that are involved in the deployment process <br>
	 * with it's corresponding version
	 * 
	 * @return Map containing key as App_id and Value as version no's
	 */
	@Override
	public Object getInputData() {
		// Returns the map reference the constructor stored, so changes made by either side are
		// seen by both. Callers cast it to Map<Long, String>.
		return appName_Vs_Version;
	}
	
	/**
	 * Package level access modifier.<br>
     * Should not be accessed outside of the class or sub packages. 
     * <br></br>
	 *Creates an {@link ADLMLogGridDeployerInput} instance which holds <br>
	 * the information about the grid inputs which are involved in the deployment process
	 * 
	 * @param packageName			Name of the package
	 * 
	 * @param packageDescription	Description of the package
	 * 
	 * @param versionType			Version type of the package (possible values {@link PackageConstants.DeploymentPackageType})
	 * 
	 * @param appName_Vs_Version	Map with key as appId and value as version no's
	 */
	ADLMLogGridDeployerInput(String packageName, String packageDescription,  PackageConstants.DeploymentPackageType versionType,  Map<Long, String> appName_Vs_Version) {
		// These fields are inherited from ADLMLogGridInput. The constructor is package-private, so
		// callers go through the factories there.
		this.packageName = packageName;
		this.packageDescription = packageDescription;
		this.versionType = versionType;
		// Stored as given, with no copy and no null check.
		this.appName_Vs_Version = appName_Vs_Version;
	}
}
