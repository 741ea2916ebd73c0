package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This Class stores the information about the
 * list of grids which are involved in the ADLM process
 * </br></br>
 * 
 * This Class also holds data about the structures of <br>
 * the each grid involved in the ADLM process
 * </br></br>
 */
public class ADLMLogGridConfig
{
	/**
	 * Holds the information about the grid inputs involved in the ADLM process
	 */
	private List<ADLMLogGridInput> gridInputs = null;
	
	/**
	 * Creates an {@link ADLMLogGridConfig} instance. This instance <br>
	 * will have the information about no grid involved in the ADLM process.
	 * </br></br>
	 * Note :
	 * </br></br>
	 * This constructor should be used if user wants to <br>
	 * add the grid inputs later
	 */
	private ADLMLogGridConfig() {
		// Starts with no grids; every add method below appends to or inserts into this one list.
		gridInputs = new ArrayList<ADLMLogGridInput>();
	}
	/**
	 * Static method to create an {@link ADLMLogGridConfig} instance.<br>
	 * This instance will have the information about no grid involved in the ADLM process.
	 * </br></br>
	 * Note :
	 * </br></br>
	 * This method should be used if user wants to <br>
	 * add the grid inputs later
	 */
	public static ADLMLogGridConfig getInstance() {
		return new ADLMLogGridConfig();
	}
	
	public void addGridInput(ADLMLogGridInput gridInput) {
		gridInputs.add(gridInput);
	}
	
	/**
	 * The index follows List.add(int, E): it must be 0 to the current size, and entries at or
	 * after it shift one place right.
	 */
	public void addGridInputAt(int index, ADLMLogGridInput gridInput) {
		gridInputs.add(index, gridInput);
	}
	
	/**
	 * Builds a deployer input with the given name, description and version type instead of the
	 * defaults.
	 */
	public void addGridInput(String packageName, String packageDescription,  PackageConstants.DeploymentPackageType versionType,  Map<Long, String> appName_Vs_Version) {
		gridInputs.add(ADLMLogGridDeployerInput.getGridInputODeployerInstance(packageName, packageDescription, versionType, appName_Vs_Version));
	}
	
	public void addGridInputAt(int index, String packageName, String packageDescription,  PackageConstants.DeploymentPackageType versionType,  Map<Long, String> appName_Vs_Version) {
		gridInputs.add(index, ADLMLogGridDeployerInput.getGridInputODeployerInstance(packageName, packageDescription, versionType, appName_Vs_Version));
	}
	
	/**
	 * Each package id becomes its own installer input.
	 */
	public void addGridInput(Long packageId) {
		gridInputs.add(ADLMLogGridInstallerInput.getGridInputInstallerInstance(packageId));
	}
	
	public void addGridInputAt(int index, Long packageId) {
		gridInputs.add(index, ADLMLogGridInstallerInput.getGridInputInstallerInstance(packageId));
	}
	
	/**
	 * The ids are appended in list order, and an empty list adds nothing.
	 */
	public void addGridInput(List<Long> packageIds) {
		for (Long packageId : packageIds) {
			gridInputs.add(ADLMLogGridInstallerInput.getGridInputInstallerInstance(packageId));
		}
	}
	
	/**
	 * Iteration follows list order, so entries placed with addGridInputAt come out at their index.
	 */
	Iterator<ADLMLogGridInput> getConfigIterator() {
		return gridInputs.iterator();
	}
}
