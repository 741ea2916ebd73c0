/*
 * Declares the storage operations used by backup and restore. These cover bucket CORS, whole files
 * keyed by name or path prefix, and folder-style containers with elements addressed by a root
 * folder plus a relative path. The static getInstance methods delegate to
 * BackupRestoreStratusApiImpl, so every caller receives whatever that class hands out.
 */
package com.zoho.creator.dmo.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface BackupRestoreStratusAPI {

	static BackupRestoreStratusAPI getInstance(){
		return BackupRestoreStratusApiImpl.getInstance();
	}
	
	/**
	 * Scoped variant; whether scopeId changes the result is decided by the implementation's
	 * getInstance(Long).
	 */
	static BackupRestoreStratusAPI getInstance(Long scopeId){
		return BackupRestoreStratusApiImpl.getInstance(scopeId);
	}
	
	void enableBucketCors() throws Exception;

	void disableBucketCors() throws Exception;

	String getQualifiedBucketName();

	String getStratusZipObjectsUrl() throws Exception;

	/**
	 * ttl is passed through with each write; the returned stream receives the file's content.
	 */
	OutputStream addFile(String fileName,Long ttl) throws Exception;

	OutputStream overwriteFile(String fileName,Long ttl) throws Exception;

	InputStream getFile(String fileName) throws Exception;

	List<String> getFiles(String filePathPrefix) throws Exception;

	/**
	 * Same as getFiles.
	 */
	default List<String> getFileList(String filePathPrefix) throws Exception {
		return getFiles(filePathPrefix);
	}

	Long getFileSize(String fileName) throws Exception;

	/**
	 * Total size of all files under a prefix, as opposed to the list overload, which sums explicit
	 * paths.
	 */
	Long getFilesSize(String filePathPrefix) throws Exception;

	void deleteFile(String key) throws Exception;

	void deleteFiles(String filePathPrefix) throws Exception;

	boolean doesFileExist(String fileName) throws Exception;

	String getURLForRESTApi(String fileName) throws Exception;

	Long getFilesSize(List<String> filePaths) throws Exception;

	void renameFile(String currentPath, String newPath) throws Exception;

	boolean doesContainerExists(String rootFolder) throws Exception;

	void removeContainer(String rootFolder) throws Exception;

	OutputStream upsertElement(String rootFolder, String filepath) throws Exception;

	InputStream getElement(String rootFolder, String filepath) throws Exception;

	boolean doesElementExists(String rootFolder, String filepath) throws Exception;

}
