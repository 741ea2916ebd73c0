/*
 * Holds the settings for backing up one application as a single task: version, content types,
 * retention, app id and link name, whether details are required, storage location, a duplicate-app
 * flag, backup method and a size-limit switch. Defaults are method V4_1 and size limit on;
 * isDuplicateApp and backupDetailsRequired start false, and the object fields start null.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Set;

public class AppBackupSingleTaskJob extends SingleTaskJob implements BackupAppParams {
	private Integer backupVersion;
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;
	private Long retentionPeriod; 
	private Long appId;
	private String appLinkName;
	/**
	 * Stored as a primitive boolean but exposed through Boolean accessors, so the getter never
	 * returns null.
	 */
	private boolean backupDetailsRequired;
	private StorageLocation storageLocation;
	private boolean isDuplicateApp;
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	/**
	 * True by default; only setSizeLimitEnabled(false) turns it off.
	 */
	private boolean isSizeLimitEnabled = true;
	
	public Integer getBackupVersion() {
		return backupVersion;
	}
	
	public void setBackupVersion(Integer backupVersion) {
		this.backupVersion = backupVersion;
	}
	
	public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
		return contentTypes;
	}
	
	public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
		this.contentTypes = contentTypes;
	}
	
	public Long getRetentionPeriod() {
		return retentionPeriod;
	}
	
	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	
	public Long getAppId() {
		return appId;
	}
	
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	public Boolean getBackupDetailsRequired() {
		return backupDetailsRequired;
	}
	
	/**
	 * The argument is unboxed into the boolean field, so passing null throws NullPointerException.
	 */
	public void setBackupDetailsRequired(Boolean backupDetailsRequired) {
		this.backupDetailsRequired = backupDetailsRequired;
	}

	public boolean isDuplicateApp() {
		return isDuplicateApp;
	}

	public void setDuplicateApp(boolean isDuplicateApp) {
		this.isDuplicateApp = isDuplicateApp;
	}
	
	/**
	 * Assigns V4_1 again after the field initializer has run, so a new job starts with that method
	 * either way.
	 */
	public AppBackupSingleTaskJob() {
		this.backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	}

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}
	
	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	
	public boolean isSizeLimitEnabled() {
		return isSizeLimitEnabled;
	}

	public void setSizeLimitEnabled(boolean isSizeLimitEnabled) {
		this.isSizeLimitEnabled = isSizeLimitEnabled;
	}
}
