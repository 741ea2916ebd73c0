/*
 * Provides the on-premise side of the file storage interface, where getInstance always throws an
 * Exception saying this storage is unsupported, so neither getInstance method ever returns an
 * object.
 */
package com.zoho.creator.dmo.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class BackupRestoreStratusApiImpl implements BackupRestoreStratusAPI {

	public static BackupRestoreStratusApiImpl getInstance() throws Exception {
		throw new Exception("Stratus is not supported for Backup/Restore in onpremise");
	}

	/**
	 * The instance methods return null or false, or do nothing.
	 */
	@Override
	public OutputStream addFile(String fileName, Long ttl) throws Exception {
		return null;
	}

	@Override
	public InputStream getFile(String fileName) throws Exception {
		return null;
	}

	@Override
	public List<String> getFileList(String prefix) throws Exception {
		return null;
	}

	@Override
	public Long getFileSize(String fileName) throws Exception {
		return null;
	}

	@Override
	public void deleteFile(String fileName) throws Exception {
		
	}

	@Override
	public boolean doesFileExist(String fileName) throws Exception {
		return false;
	}

}
