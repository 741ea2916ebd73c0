/*
 * Holds the options for downloading one app's backup: a file path or an output stream as the
 * target, a numeric backup type, the backup method and a storage location.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation;

import java.io.OutputStream;

public class DownloadAppParams {
	
	private String filePath;
	private Integer backupType;
	private BackupMethod backupMethod;
	private OutputStream outputStream;
	private StorageLocation storageLocation;
	
	/**
	 * Only the backup method gets a default, V3. The backup type is a boxed Integer and stays
	 * null, as do the storage location, path and stream, until set.
	 */
	public DownloadAppParams() {
		
		backupMethod = BackupMethod.V3;
	}

	public String getFilePath() {

		return filePath;
	}

	public void setFilePath(String fileName) {

		this.filePath = fileName;
	}

	public Integer getBackupType() {
	
		return backupType;
	}

	public void setBackupType(Integer backupType) {
	
		this.backupType = backupType;
	}

	public BackupMethod getBackupMethod() {
	
		return backupMethod;
	}

	public void setBackupMethod(BackupMethod backupMethod) {
	
		this.backupMethod = backupMethod;
	}

	public OutputStream getOutputStream() {

		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {

		this.outputStream = outputStream;
	}

	public StorageLocation getStorageLocation() {

		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {

		this.storageLocation = storageLocation;
	}
}
