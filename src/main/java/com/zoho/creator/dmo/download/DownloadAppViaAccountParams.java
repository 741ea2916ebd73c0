/*
 * Carries the settings for writing one app's backup during an account download: a file path
 * prefix, the app link name, the content types as a Set of enum values, the backup method, a
 * ZipOutputStream held as the account stream, and a storage location. Unlike DownloadAppParams,
 * the content types are an enum set rather than an Integer, and the stream is typed as a
 * ZipOutputStream.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Set;
import java.util.zip.ZipOutputStream;

public class DownloadAppViaAccountParams {
	private String filePathPrefix;
	private String appLinkName;
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;
	/**
	 * Starts as V4_1 through the field initializer, matching the other download parameter holders.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;

	private ZipOutputStream accountOutputStream;

	private StorageLocation storageLocation;

	public String getFilePathPrefix() {
		return filePathPrefix;
	}

	public void setFilePathPrefix(String filePathPrefix) {
		this.filePathPrefix = filePathPrefix;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
		this.contentTypes = contentTypes;
	}

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public ZipOutputStream getAccountOutputStream() {
		return accountOutputStream;
	}

	public void setAccountOutputStream(ZipOutputStream accountOutputStream) {
		this.accountOutputStream = accountOutputStream;
	}

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}
}
