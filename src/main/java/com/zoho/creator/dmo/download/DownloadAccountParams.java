/*
 * Carries the settings for writing out one account backup: a download path, a target OutputStream,
 * the backup method, whether files are included, and a storage location. Path, stream and storage
 * location stay null until set.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.OutputStream;

public class DownloadAccountParams {
	private String acctDownloadPath;
	private OutputStream outputStream;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private boolean includeFiles;
	private StorageLocation storageLocation;

	public DownloadAccountParams() {
		// The no-argument constructor is the only place defaults are given: files are included and
		// the method is V4_1 unless a setter changes them.
		includeFiles = true;
		backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	}

	public String getAcctDownloadPath() {
		return acctDownloadPath;
	}

	public void setAcctDownloadPath(String acctDownloadPath) {
		this.acctDownloadPath = acctDownloadPath;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public boolean isIncludeFiles() {
		return includeFiles;
	}

	public void setIncludeFiles(boolean includeFiles) {
		this.includeFiles = includeFiles;
	}

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}

}
