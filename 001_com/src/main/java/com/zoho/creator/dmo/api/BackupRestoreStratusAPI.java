/*
 * Declares the storage operations used by backup and restore. The first group addresses files by a
 * single name or key. The container and element group addresses files as a root folder plus a path
 * inside it. getInstance hands back the shared implementation.
 */
package com.zoho.creator.dmo.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface BackupRestoreStratusAPI {
	
	/**
	 * Every caller gets the same eagerly created singleton, so the interface holds no per-call
	 * state.
	 */
	public static BackupRestoreStratusAPI getInstance() throws Exception {
		/** For OnPremise return impl is BackupRestoreStratusApiImpl. */
		return BackupRestoreStratusApiImpl.getInstance();
	}

	OutputStream addFile(String fileName, Long ttl) throws Exception;

	InputStream getFile(String fileName) throws Exception;

	List<String> getFileList(String key) throws Exception;

	Long getFileSize(String key) throws Exception;

	void deleteFile(String key) throws Exception;

	boolean doesFileExist(String fileName) throws Exception;

	String getURLForRESTApi(String key) throws Exception;
	
	/**
	 * A container is the set of elements stored under one root folder, and the element methods
	 * below resolve their paths inside it.
	 */
	boolean doesContainerExists(String rootFolder) throws Exception;
	void removeContainer(String rootFolder) throws Exception;
	
	OutputStream upsertElement(String rootFolder, String filepath) throws Exception;
	InputStream getElement(String rootFolder, String filepath) throws Exception;
	boolean doesElementExists(String rootFolder, String filepath) throws Exception;
	
}
