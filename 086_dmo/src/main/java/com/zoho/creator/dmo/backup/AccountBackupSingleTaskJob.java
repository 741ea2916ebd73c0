/*
 * Carries the settings of an account backup run as one task: which app ids and link names to
 * include, retention period, storage location, backup method, whether files are included, and the
 * request source. BackupAccountParams declares nothing, so the overridden storage-location
 * accessors come from SingleTaskJob's hierarchy. The two sets and the retention period stay null
 * until set.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Set;

public class AccountBackupSingleTaskJob extends SingleTaskJob implements BackupAccountParams {
	private Set<Long> requiredAppIds;
	private Set<String> requiredAppLinkNames;
	private Long retentionPeriod;
	/**
	 * Starts as V4_1, so a job that never calls setBackupMethod still has a method; passing null
	 * to the setter replaces it with null.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	private StorageLocation storageLocation;
	/**
	 * True by default, so files are part of the backup unless setIncludeFiles(false) is called.
	 */
	private boolean includeFiles = true;
	/**
	 * Defaults to NON_EDISCOVERY; only setRequestSource changes it.
	 */
	private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
	
	public Set<Long> getRequiredAppIds() {
		return requiredAppIds;
	}
	public void setRequiredAppIds(Set<Long> requiredAppIds) {
		this.requiredAppIds = requiredAppIds;
	}
	public Set<String> getRequiredAppLinkNames() {
		return requiredAppLinkNames;
	}
	public void setRequiredAppLinkNames(Set<String> requiredAppLinkNames) {
		this.requiredAppLinkNames = requiredAppLinkNames;
	}
	public Long getRetentionPeriod() {
		return retentionPeriod;
	}
	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}
	@Override
	public StorageLocation getStorageLocation() {
		return storageLocation;
	}
	@Override
	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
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
	
	public AppBackupRestoreEnums.RequestSource getRequestSource() {
		return requestSource;
	}
	public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
		this.requestSource = requestSource;
	}
}
