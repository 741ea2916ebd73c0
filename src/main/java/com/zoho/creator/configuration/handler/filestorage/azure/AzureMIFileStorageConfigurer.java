/*
 * Azure storage that identifies the account by name: the base class reads and writes the identity
 * under "accountName".
 */
package com.zoho.creator.configuration.handler.filestorage.azure;

import org.json.simple.JSONObject;

public class AzureMIFileStorageConfigurer extends AzureFileStorageConfigurer {

	public AzureMIFileStorageConfigurer()
	{
		super("accountName");
	}
	
	public AzureMIFileStorageConfigurer(String dFileContainerName, String zFileContainerName, String accountNameOrConnectionString) {
		super(dFileContainerName, zFileContainerName, accountNameOrConnectionString,"accountName");
	}
	
	@Override
	public String getPrintableString() {
		return toString();
	}
	
	public String toString() {
		
		// Prepends fileStorageType azureMI, and baseToString closes the object with the containers
		// and the accountName value.
		return "{" + JSONObject.toString("fileStorageType","azureMI") + baseToString();

	}
	
}
