/*
 * Builds storage paths for app-version files from format templates, and deletes folders or files
 * through the Creator file and folder APIs, logging each outcome.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.CreatorFolderAPI;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMFileStorageUtil {
	
	private static Logger logger = Logger.getLogger(ADLMFileStorageUtil.class.getName());
	
	public enum VersionFileNames{
		
		PKG_PATH_PREFIX("/adlm/appversions/%d/"),
		PKG_MASTER_FILE("/adlm/appversions/%d/%s/Master_File.zip"),
		PKG_APP_COMPS("/adlm/appversions/%d/%s/appcomp/%s/%s_%d"),
		PUBLISH_SUMMARY("/adlm/appversions/publishsummary/%s/%d.json"),
		STACKED_VERSIONS_SUMMARY("/adlm/appversions/Stacked_Versions_Summary.json");
		
		private final String formatStr;
		
		
		VersionFileNames(String value) {
			formatStr = value;
		}	
		
		public String getFormat() {
			return formatStr;
		}
		
		/**
		 * Fills the template with String.format, so the arguments must match its placeholders in
		 * order and type; for example, PKG_APP_COMPS takes a number, three strings, then a number.
		 */
		public String getFileName(Object ...args) {
			return String.format(formatStr, args);
		}
		
		
		
	}
	
	
	public static boolean deleteZFSFolder(String folderPrefix) throws Exception {
		boolean zfsStatus = Boolean.FALSE;
		// Lists file names under the prefix, and only a non-null, non-empty list leads to the
		// folder delete; otherwise the method returns false.
		List<String> listoOfFiles = CreatorFileAPI.getInstance().getFileNames(folderPrefix,0,1);
		if(listoOfFiles != null && !listoOfFiles.isEmpty()) {
			 zfsStatus = CreatorFolderAPI.getInstance().deleteFolderWithoutRetention(folderPrefix);
		}
		logger.log(Level.SEVERE,"Removing Folder from ZFS--:::{0}",zfsStatus);
		return zfsStatus;
	}
	
	public static void deleteFromZFS(String ... filePath) throws Exception {
		CreatorFileAPI zfsAPI = CreatorFileAPI.getInstance();
		// Each path is deleted and logged on its own, so a false status does not stop the loop,
		// but an exception from deleteFile ends it.
		for(String eachFile : filePath) {
			boolean status = zfsAPI.deleteFile(eachFile);
			logger.log(Level.SEVERE,"Removing File from ZFS--{0}:::Status--{1}", new Object[] {eachFile,status});
		}
	}
	
}
