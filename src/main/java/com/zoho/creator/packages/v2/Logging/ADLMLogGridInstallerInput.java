package com.zoho.creator.packages.v2.Logging;

/**
 * This class represents grid input details required <br>
 * for notifying the status of package installation process
 */
public class ADLMLogGridInstallerInput extends ADLMLogGridInput
{
	/**
	 * Holds the package id which is involved in ADLM installation process
	 */
	private Long pkgId = null;
	
	/**
	 * Returns the package id which is involved in the <br>
	 * corresponding ADLM installation process
	 * 
	 * @return installation package id
	 */
	@Override
	public Object getInputData() {
		// The Long is returned as an Object, so callers check isInstallerInput before casting.
		return pkgId;
	}
	
	/**
	 * Package level access modifier.<br>
     * Should not be accessed outside of the class or sub packages. 
     * <br></br>
	 *Creates an {@link ADLMLogGridInstallerInput} instance which holds <br>
	 * the information about the grid inputs which are involved in the installation process
	 * 
	 * @param pkgId	Package id which is involved in the installation process
	 */
	ADLMLogGridInstallerInput(Long pkgId) {
		// A null id is stored as is.
		this.pkgId = pkgId;
	}
}
