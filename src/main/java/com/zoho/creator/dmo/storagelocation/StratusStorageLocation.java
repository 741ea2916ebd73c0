/*
 * Stores files through the Stratus backup/restore API bound to one scope id, obtained once at
 * construction and kept for the object's lifetime. Each operation delegates to that API. A TTL set
 * through setTtl stays in a field, so it applies to every later upload from this instance, not
 * just the next one.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class StratusStorageLocation implements StorageLocation {
	private Long ttl;
	private final BackupRestoreStratusAPI backupRestoreStratusAPI;

	/**
	 * Used to set TTL only for the uploaded file
	 */
	public void setTtl(Long ttl){
		this.ttl = ttl;
	}

	public StratusStorageLocation(Long scopeId){
		backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		return backupRestoreStratusAPI.addFile(filePath, ttl); // TTL is null unless it has been set
	}

	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		return backupRestoreStratusAPI.getFile(filePath);
	}

	@Override
	public boolean doesFileExists(String filepath) throws Exception {
		return backupRestoreStratusAPI.doesFileExist(filepath);
	}

	@Override
	public long getFileCount(String filePathPrefix) throws Exception {
		// The whole list of files under the prefix is fetched just to take its size.
		return backupRestoreStratusAPI.getFiles(filePathPrefix).size();
	}
	
	public BackupRestoreStratusAPI getBackupRestoreStratusAPI() {
		return this.backupRestoreStratusAPI;
	}

}
