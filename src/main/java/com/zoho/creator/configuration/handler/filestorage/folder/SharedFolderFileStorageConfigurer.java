/*
 * Behaves exactly like local folder storage. Only the fileStorageType label in both printed forms
 * is "sharedFolder".
 */
package com.zoho.creator.configuration.handler.filestorage.folder;

import org.json.simple.JSONObject;

public class SharedFolderFileStorageConfigurer extends FolderFileStorageConfigurer {
	
	public SharedFolderFileStorageConfigurer()
	{
		
	}
	public SharedFolderFileStorageConfigurer(String fileStorageDir) {
		super(fileStorageDir);
	}
	
	@Override
	public String getPrintableString()
	{
		// Reuses the parent's directory fragment, so only the type label differs from the local
		// output.
		return "{" + JSONObject.toString("fileStorageType", "sharedFolder") + getFileStorageDirPrintString();
	}
	
	@Override
	public String toString() {
		return "{" + JSONObject.toString("fileStorageType", "sharedFolder") + "}";
	}
}
