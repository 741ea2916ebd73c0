/*
 * Carries the settings for writing out one app backup: a file path, content-type and backup-type
 * values kept as separate Integers, the backup method, an output stream and a storage location.
 * backupMethod starts as V4_1 through its field initializer; all other fields start null.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.OutputStream;

public class DownloadAppParams {
	private String filePath;
	private Integer contentTypes;
	private Integer backupType;
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	private OutputStream outputStream;
	private StorageLocation storageLocation;

	public String getFilePath() {
		return filePath;
	}

	/**
	 * The parameter is named fileName, but the value is stored as the file path and returned by
	 * getFilePath.
	 */
	public void setFilePath(String fileName) {
		this.filePath = fileName;
	}

	/**
	 * The BACKUP_TYPE bit mask of the backup being downloaded, kept apart from the content types.
	 */
	public Integer getBackupType() {
		return backupType;
	}

	public void setBackupType(Integer backupType) {
		this.backupType = backupType;
	}

	/**
	 * This is an Integer, so it is null when never set, and code that unboxes it needs a value set
	 * first.
	 */
	public Integer getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(Integer contentTypes) {
		this.contentTypes = contentTypes;
	}

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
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
