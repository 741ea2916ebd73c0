/*
 * Defines the two folder-delete operations that CreatorFolderAPI forwards to, each taking a scope
 * id.
 */
package com.zoho.creator.file;

public interface FolderClient {

	public boolean deleteDFolderWithoutRetention(String scopeId, String folderPath) throws Exception;

	boolean deleteDFolderPermanently(String scopeId, String folderPath) throws Exception;

}
