/*
 * Shared setup for Azure file storage. A subclass fixes azureIdentityJSONKey, which serves both as
 * the map key read in initialize and as the suffix of the property that configure writes.
 * initialize fills the two container names and the identity from a map, and validateConf rejects
 * missing values. configure writes them and the Azure filesystem class into CONF_PROPS and
 * registers lib/azure in the class path configuration. revert removes the same entries.
 */
package com.zoho.creator.configuration.handler.filestorage.azure;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.creator.configuration.handler.filestorage.CreatorFileStorageConfigurer;
import com.zoho.servicelauncher.util.Util;

import java.util.Map;

import org.json.simple.JSONObject;

abstract class AzureFileStorageConfigurer implements CreatorFileStorageConfigurer{
	private String dFileContainerName;
	private String zFileContainerName;
	private String azureIdentity;
	/**
	 * Fixed for each subclass, for example "accountName" or "connectionString". Because it is
	 * reused in configure and revert, the written and the removed property names stay the same.
	 */
	private final String azureIdentityJSONKey;
	private static final String AZURE_IDENTITY_CONF_PREFIX="zcfs.azure.";
	
	/**
	 * With this constructor the container names and the identity stay null until initialize runs.
	 */
	public AzureFileStorageConfigurer(String azureIdentityJSONKey) {
		this.azureIdentityJSONKey=azureIdentityJSONKey;
	}
	
	public AzureFileStorageConfigurer(String dFileContainerName, String zFileContainerName, String azureIdentity,String azureIdentityJSONKey) {
		this.dFileContainerName = dFileContainerName;
		this.zFileContainerName = zFileContainerName;
		this.azureIdentity = azureIdentity;
		this.azureIdentityJSONKey = azureIdentityJSONKey;
	}

	@Override
	public void initialize(Map<String, Object> fileStorageConf) {
		// Missing keys leave the field null. A value that is not a String throws
		// ClassCastException.
		azureIdentity = (String) fileStorageConf.get(azureIdentityJSONKey);
		dFileContainerName = (String) fileStorageConf.get("dFileContainerName");
		zFileContainerName = (String) fileStorageConf.get("zFileContainerName");

	}

	@Override
	public void configure() throws Exception {
		// With the key "connectionString" the property written is zcfs.azure.connectionString.
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, AZURE_IDENTITY_CONF_PREFIX+azureIdentityJSONKey, azureIdentity);
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "op.filesystem", "com.zoho.creator.filesystem.azure.AzureFileSystem");
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "zcfs.azure.dfile.container.name",dFileContainerName);
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "zcfs.azure.zfile.container.name",zFileContainerName);
		Util.updateConf(OPConstants.CLASS_PATH_CONF,"azure.common.lib", "lib/azure", false, true, false);
	}

	@Override
	public boolean isConfigured() {
		// Only the identity is checked here. Blank container names still count as configured;
		// validateConf is what rejects them.
		return azureIdentity != null && !azureIdentity.isBlank();
	}

	@Override
	public void validateConf() throws ConfValidationException {
		// The dFile container is checked first, then the zFile container, then the identity. The
		// first one that fails is thrown.
		if(Util.isNotValid(dFileContainerName)) {
			throw new ConfValidationException("Azure DFile Container should not be null or Empty");
		}
		if(Util.isNotValid(zFileContainerName)) {
			throw new ConfValidationException("Azure ZFile Container should not be null or Empty");
		}
		if(Util.isNotValid(azureIdentity)) {
			throw new ConfValidationException("Azure AccountName or Connection String should not be null or Empty");
		}
	}
	
	public void revert() throws Exception {
		// Undoes configure: it drops the class path entry first, then each property configure
		// wrote, including op.filesystem.
		Util.updateConf(OPConstants.CLASS_PATH_CONF,"azure.common.lib",null, false, false, true);
		Util.removeKey(OPConstants.CONF_PROPS, AZURE_IDENTITY_CONF_PREFIX+azureIdentityJSONKey);
		Util.removeKey(OPConstants.CONF_PROPS, "op.filesystem");
		Util.removeKey(OPConstants.CONF_PROPS, "zcfs.azure.dfile.container.name");
		Util.removeKey(OPConstants.CONF_PROPS, "zcfs.azure.zfile.container.name");
	}
	
	public String baseToString() {
		// Returns only a fragment that starts with a comma and ends with "}". Callers must prepend
		// "{" and at least one field.
		return  "," + JSONObject.toString("dFileContainerName", dFileContainerName) + "," + JSONObject.toString("zFileContainerName", zFileContainerName) + ","
				+ JSONObject.toString(azureIdentityJSONKey, azureIdentity) + "}";
	}
}
