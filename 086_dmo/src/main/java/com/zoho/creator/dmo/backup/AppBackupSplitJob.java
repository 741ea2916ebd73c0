/*
 * Holds the inputs for backing up one application as a split job: app id, content types, retention
 * period, version, whether backup details are required, and storage location. Only Java defaults
 * apply, so backupDetailsRequired starts false and every other property starts null.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Set;

public class AppBackupSplitJob extends SplitJob implements BackupAppParams {
	private Long applicationId;
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;
	private Long retentionPeriod;
	private Integer version;
	private boolean backupDetailsRequired;
	private StorageLocation storageLocation;
	
	public Long getApplicationId() {
		return applicationId;
	}
	
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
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
	
	public Integer getVersion() {
		return version;
	}
	
	public void setVersion(Integer version) {
		this.version = version;
	}
	
	public Boolean getBackupDetailsRequired() {
		return backupDetailsRequired;
	}

	/**
	 * The Boolean argument is unboxed into a primitive field, so a null argument throws
	 * NullPointerException, and getBackupDetailsRequired never returns null.
	 */
	public void setBackupDetailsRequired(Boolean backupDetailsRequired) {
		this.backupDetailsRequired = backupDetailsRequired;
	}

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}
	
}
