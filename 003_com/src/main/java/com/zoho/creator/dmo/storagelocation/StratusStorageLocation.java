/*
 * Reads and writes backup files through a Stratus API object bound to one scope id. Each write
 * passes the current time-to-live, which may be null.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class StratusStorageLocation implements StorageLocation {
	
	/**
	 * Null until setTtl is called. Each getOutputStream passes whatever value is set at that
	 * moment, so set it before opening writers.
	 */
	private Long ttl;
	
	public void setTtl(Long ttl) {
		this.ttl = ttl;
	}
	
	
	private final BackupRestoreStratusAPI backupRestoreStratusAPI;

	/**
	 * @param scopeId The scope of the stored files, such as an app id or org id
	 */
	public StratusStorageLocation(Long scopeId) {
		// The API object is fetched once, for this scope, and reused by every call on this
		// location.
		backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		return backupRestoreStratusAPI.addFile(filePath, ttl);
	}

	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		return backupRestoreStratusAPI.getFile(filePath);
	}


	@Override
	public boolean doesFileExists(String filepath) throws Exception {
		return backupRestoreStratusAPI.doesFileExist(filepath);
	}

	
	public BackupRestoreStratusAPI getBackupRestoreStratusAPI() {
		return backupRestoreStratusAPI;
	}
}
