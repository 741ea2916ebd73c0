/*
 * Holds the settings for backing up one app as part of an account backup, as a single task.
 * Content types start as META then DATA, and includeFiles appends FILE_DATA. The version is fixed
 * at 0 with no setter, and unlike AppBackupSingleTaskJob the backup method has no default, so it
 * is null until set. StorageLocation here comes from a different package than in the other job
 * classes.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppBackupViaAccountSingleTaskJob extends SingleTaskJob implements BackupAppParams {
	private Integer backupVersion = 0;
	/**
	 * The anonymous LinkedHashSet subclass fills each new instance's own set in insertion order,
	 * so iteration gives META, DATA and then FILE_DATA if added. getContentTypes returns this same
	 * set, so changes made by a caller alter the job.
	 */
	private Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<AppBackupRestoreEnums.ContentType>() {
		{
			add(AppBackupRestoreEnums.ContentType.META);
			add(AppBackupRestoreEnums.ContentType.DATA);
		}
	};
	private String accountPathPrefix;
	private Long appId;
	private String appLinkName;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private StorageLocation storageLocation;
	private Long retentionPeriod;
	private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
	
	public Integer getBackupVersion() {
		return backupVersion;
	}
	
	public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
		return contentTypes;
	}
	
	public String getAccountPathPrefix() {
		return accountPathPrefix;
	}

	public void setAccountPathPrefix(String accountPathPrefix) {
		this.accountPathPrefix = accountPathPrefix;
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

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}

	public Long getRetentionPeriod() {
		return retentionPeriod;
	}

	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}

	/**
	 * Adding to a Set makes repeated calls harmless: FILE_DATA is stored once however many times
	 * this runs.
	 */
	public void includeFiles() {
		contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
	}

	public AppBackupRestoreEnums.RequestSource getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
		this.requestSource = requestSource;
	}
	
}
