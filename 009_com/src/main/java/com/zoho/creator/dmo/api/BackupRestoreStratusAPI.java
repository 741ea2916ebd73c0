/*
 * Declares file storage operations for backup and restore files: creating a writable file with a
 * time-to-live, reading, listing by prefix, reading the size, deleting, and checking existence.
 * getInstance delegates to BackupRestoreStratusApiImpl.getInstance.
 */
package com.zoho.creator.dmo.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface  BackupRestoreStratusAPI {
	
	public static BackupRestoreStratusAPI getInstance() throws Exception {

		return BackupRestoreStratusApiImpl.getInstance();

	}
	
	public OutputStream addFile(String fileName, Long ttl) throws Exception;
	
	public InputStream getFile(String fileName) throws Exception;
	
	public List<String> getFileList(String prefix) throws Exception;
	
	public Long getFileSize(String fileName) throws Exception;
	
	public void deleteFile(String fileName) throws Exception;
	
	public boolean doesFileExist(String fileName) throws Exception;

}
