/*
 * Sends backup files to the Stratus backup API, fetching its shared instance on every call.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class StratusStorageLocation implements StorageLocation{
	
	/**
	 * The time-to-live stays null until setTtl is called, and getOutputStream passes whatever
	 * value it holds at that moment with each new file, so set it before writing.
	 */
	private Long ttl;
	
	public StratusStorageLocation() {
	}
		
	public void setTtl(Long ttl) {
		this.ttl = ttl;
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		return BackupRestoreStratusAPI.getInstance().addFile(filePath, ttl);
	}

	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		return BackupRestoreStratusAPI.getInstance().getFile(filePath);
	}

	@Override
	public boolean doesFileExists(String filepath) throws Exception {
		return BackupRestoreStratusAPI.getInstance().doesFileExist(filepath);
	}
	
}
