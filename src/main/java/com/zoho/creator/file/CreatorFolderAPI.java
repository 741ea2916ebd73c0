/*
 * Deletes folders within a scope, following the same pattern as CreatorFileAPI. A FolderClient
 * implementation is loaded by reflection once, when the class initialises, and every instance
 * shares it. Each instance carries the scope fixed by getInstance. Both delete methods log the
 * folder path and scope at SEVERE, then pass the scope and path to the client and return its
 * boolean result.
 */
package com.zoho.creator.file;

import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorFolderAPI {

	private static final Logger LOGGER = Logger.getLogger(CreatorFolderAPI.class.getName());
	private static FolderClient folderClient = null;

	static {
		// A failed load is rethrown as a RuntimeException, so the class cannot initialise and no
		// instance can be obtained.
		try {
			String className = "com.zoho.creator.filesystem.FolderClientImpl";
			Class<?> c = Class.forName(className);
			folderClient = (FolderClient) c.newInstance();

			LOGGER.log(Level.SEVERE, "Initialising folder client :: Class name - {0}", className);

		} catch (Exception e) {

			String message = "Exception occurred while FolderClient Class is being loaded ::: CreatorFileAPI : "
					+ e.getMessage();

			LOGGER.log(Level.SEVERE, message, e);
			throw new RuntimeException(e);
		}
	}

	private String scopeId = null;

	public static CreatorFolderAPI getInstance() {
		return new CreatorFolderAPI(getDefaultScopeId());
	}

	@Deprecated
	public static CreatorFolderAPI getInstance(String scopeId) {
		LOGGER.severe("Direct scope is " + scopeId);
		return new CreatorFolderAPI(scopeId);
	}

	private CreatorFolderAPI(String scopeId) {
		this.scopeId = scopeId;
	}

	private String getScopeId() {
		return this.scopeId;
	}

	/**
	 * Returns null if resolution throws; the error is only logged, so the deletes then run with a
	 * null scope.
	 */
	private static String getDefaultScopeId() {
		String resolvedScope = null;
		try {
			String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
			
			LOGGER.severe("Actual scope is " + actualScope + " :: Resolved scope is " + resolvedScope);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
		}
		return resolvedScope;
	}

	/**
	 * Positional placeholders {0} and {1} are filled from the array, instead of the string
	 * concatenation used in CreatorFileAPI.
	 */
	public boolean deleteFolderWithoutRetention(String folderPath) throws Exception {
		LOGGER.log(Level.SEVERE, "[FOLDER DELETE] - Filepath  : {0} , Scope : {1}",new Object[]{folderPath,getScopeId()});
		return folderClient.deleteDFolderWithoutRetention(getScopeId(), folderPath);
	}

	public boolean deleteFolderPermanently(String folderPath) throws Exception {
		LOGGER.log(Level.SEVERE, "[FOLDER DELETE] - Filepath  : {0} , Scope : {1} , PERMANENT"
				,new Object[]{folderPath,getScopeId()});
		return folderClient.deleteDFolderPermanently(getScopeId(), folderPath);
	}

}
