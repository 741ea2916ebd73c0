/*
 * Holds the inputs of an account backup run as a split job: application ids, content types to back
 * up, retention period, an account path prefix, a processed-batch counter and a storage location.
 * No field has an initializer, so every property is null until its setter runs.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.List;
import java.util.Set;

public class AccountBackupSplitJob extends SplitJob implements BackupAccountParams {
	/**
	 * A List, so the given order and any duplicates are kept, unlike the Set of app ids in
	 * AccountBackupSingleTaskJob.
	 */
	private List<Long> applicationIds;
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;
	private Long retentionPeriod;
	private String acctPathPrefix;
	/**
	 * An Integer wrapper that starts as null rather than zero, so code that adds to it must set it
	 * first.
	 */
	private Integer numberOfBatchProcessed;
	private StorageLocation storageLocation;
	
	public List<Long> getApplicationIds() {
		return applicationIds;
	}
	public void setApplicationIds(List<Long> applicationIds) {
		this.applicationIds = applicationIds;
	}
	public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
		return contentTypes;
	}
	public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
		this.contentTypes = contentTypes;
	}
	public String getAcctPathPrefix() {
		return acctPathPrefix;
	}
	public void setAcctPathPrefix(String acctPathPrefix) {
		this.acctPathPrefix = acctPathPrefix;
	}
	public Integer getNumberOfBatchProcessed() {
		return numberOfBatchProcessed;
	}
	public void setNumberOfBatchProcessed(Integer numberOfBatchProcessed) {
		this.numberOfBatchProcessed = numberOfBatchProcessed;
	}
	public Long getRetentionPeriod() {
		return retentionPeriod;
	}
	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	public StorageLocation getStorageLocation() {
		return storageLocation;
	}
	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}
	
}
