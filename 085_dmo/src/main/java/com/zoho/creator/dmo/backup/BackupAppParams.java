/*
 * Mutable holder for the settings of a single-application backup: the target app (by id and by
 * link name), its version, the set of backup types, retention, storage location, method and a few
 * flags. Every field has a plain getter and setter with no validation or copying. Only the backup
 * method and size-limit flag have non-default starting values.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation;

import java.util.Set;

public class BackupAppParams {
	
	private Integer backupVersion;
	private Set<BackupType> backupTypes;
	private Long retentionPeriod;
	private Long appId;
	private String appLinkName;
	private boolean backupDetailsRequired;
	private StorageLocation storageLocation;
	private boolean isDuplicateApp;
	/**
	 * Defaults to V3, matching the account-level parameters.
	 */
	private BackupMethod backupMethod = BackupMethod.V3;
	/**
	 * Starts true, so the size limit applies unless a caller switches it off.
	 */
	private boolean isSizeLimitEnabled = true;
	
	public Integer getBackupVersion() {
		return backupVersion;
	}
	public void setBackupVersion(Integer backupVersion) {
		this.backupVersion = backupVersion;
	}
	public Set<BackupType> getBackupTypes() {
		return backupTypes;
	}
	public void setBackupTypes(Set<BackupType> backupTypes) {
		this.backupTypes = backupTypes;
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
	/**
	 * The primitive field is boxed on return, so this getter never yields null.
	 */
	public Boolean getBackupDetailsRequired() {
		return backupDetailsRequired;
	}
	/**
	 * The Boolean argument is unboxed into a primitive field, so passing null throws a
	 * NullPointerException rather than clearing the flag.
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
	public StorageLocation getStorageLocation() {
		return storageLocation;
	}
	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}
	public BackupMethod getBackupMethod() {
		return backupMethod;
	}
	public void setBackupMethod(BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	public boolean isSizeLimitEnabled() {
		return isSizeLimitEnabled;
	}
	public void setSizeLimitEnabled(boolean isSizeLimitEnabled) {
		this.isSizeLimitEnabled = isSizeLimitEnabled;
	}
}
