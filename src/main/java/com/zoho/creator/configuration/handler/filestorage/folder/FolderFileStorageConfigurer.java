/*
 * Sets up local-folder file storage. initialize reads the directory from a config map. configure
 * writes a zcfs path under that directory into the properties file and records the directory in
 * the shared conf JSON, and revert removes that property. isConfigured and validateConf reject a
 * null or blank directory.
 */
package com.zoho.creator.configuration.handler.filestorage.folder;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.creator.configuration.handler.filestorage.CreatorFileStorageConfigurer;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class FolderFileStorageConfigurer implements CreatorFileStorageConfigurer {

	private static final Logger LOGGER = Logger.getLogger(FolderFileStorageConfigurer.class.getName());
	String fileStorageDir;
	
	public FolderFileStorageConfigurer() {
		
	}
	
	public FolderFileStorageConfigurer(String fileStorageDir) {
		this.fileStorageDir=fileStorageDir;
	}

	/**
	 * <code>{"fileStorageType": "local","fileStorageDir": "/Users/me/zoho/configs"}</code>
	 */
	@Override
	public void initialize(Map<String, Object> fileStorageConf) {
		// If the map has no "fileStorageDir" key, get returns null and toString throws
		// NullPointerException.
		fileStorageDir = fileStorageConf.get("fileStorageDir").toString();
	}

	@Override
	public void configure() throws Exception {
		if (fileStorageDir == null || fileStorageDir.isBlank()) {
			
		}
		else {
			LOGGER.log(Level.SEVERE, "Updating Storage Directory to {0}", fileStorageDir);
			fileStorageDir = Util.removeSuffixSeparatorsInFilePath(fileStorageDir);
			// The property value is the directory, the platform separator and "zcfs"; for example,
			// "/data" becomes "/data/zcfs" on Unix.
			Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "zcfsFilePath", fileStorageDir + File.separator + "zcfs");
		}
		// This also runs when the directory is null or blank, so the conf JSON gets that value
		// while the properties file is left untouched.
		CreatorOPConfJson.getInstance().setFileStorageDirectory(fileStorageDir);
		LOGGER.log(Level.INFO, "Updated Storage Directory to {0}", fileStorageDir);
	}

	@Override
	public boolean isConfigured() {
		return fileStorageDir != null && !fileStorageDir.isBlank();
	}

	@Override
	public void revert() throws Exception {
		Util.removeKey(OPConstants.ZC_PROPERTIES, "zcfsFilePath");
	}
	
	/**
	 * The fragment starts with a comma, so it must follow an opened object that already holds one
	 * pair.
	 */
	protected String getFileStorageDirPrintString() {
		// The directory is appended as a JSON key/value pair, then the object is closed.
		return "," + JSONObject.toString("fileStorageDir", fileStorageDir) +"}";
	}

	@Override
	public String getPrintableString()
	{
		return "{" + JSONObject.toString("fileStorageType", "local") +  getFileStorageDirPrintString();
	}

	@Override
	public void validateConf() throws ConfValidationException {
		if(!isConfigured()) {
			throw new ConfValidationException("FileStorage Dir Should not be null or Empty");			
		}
	}

	/**
	 * Unlike getPrintableString, this leaves out the directory.
	 */
	@Override
	public String toString() {
		return "{" + JSONObject.toString("fileStorageType", "local")+ "}";
	}
}
