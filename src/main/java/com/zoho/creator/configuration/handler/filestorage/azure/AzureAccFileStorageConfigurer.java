/*
 * Azure storage that identifies the account by a connection string: the base class reads and
 * writes the identity under "connectionString".
 */
package com.zoho.creator.configuration.handler.filestorage.azure;

import org.json.simple.JSONObject;

public class AzureAccFileStorageConfigurer extends AzureFileStorageConfigurer {
	
	public AzureAccFileStorageConfigurer()
	{
		super("connectionString");
	}
	
	public AzureAccFileStorageConfigurer(String dFileContainerName, String zFileContainerName, String accountNameOrConnectionString) {
		super(dFileContainerName, zFileContainerName, accountNameOrConnectionString,"connectionString");
	}
	
	@Override
	public String getPrintableString() {
		return toString();
	}
	
	public String toString() {
		// The subclass supplies the opening brace and the type field. baseToString adds the
		// leading comma, the remaining fields and the closing brace.
		return "{" + JSONObject.toString("fileStorageType","azureACC") + baseToString();
	}
}
