/*
 * Serves a StorageLocation by sending path-based writes, reads and existence checks to the
 * BackupRestoreStratusAPI instance that the constructor fetches once for the given scope id.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class StratusStorageLocation implements StorageLocation {
	
	private Long ttl;

	public void setTtl(Long ttl) {
		this.ttl = ttl;
	}
	
	private final BackupRestoreStratusAPI backupRestoreStratusAPI;
	
	public StratusStorageLocation(Long scopeId){
		backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		// Passes the current ttl, which is null unless setTtl ran first; a later setTtl affects
		// only streams opened after it.
		return backupRestoreStratusAPI.addFile(filePath,ttl);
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
