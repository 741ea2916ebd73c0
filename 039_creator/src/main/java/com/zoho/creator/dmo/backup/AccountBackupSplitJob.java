/*
 * Carries the settings of an account-level backup split job: the application ids and content types
 * to back up, a retention period, a path prefix, a chunk limit, a storage location, an
 * AccountBRStatus log and a set of BackupParam flags. It extends SplitJob and implements
 * BackupAccountParams. Every field except the flags starts as null and is replaced by its setter.
 * The flags are kept in one set created with the object; methods add to it and test it but never
 * replace it, and isMockDCM is a shortcut test on that set.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.BackupParam;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountBackupSplitJob extends SplitJob implements BackupAccountParams {

	private List<Long> applicationIds;

	private Set<ContentType> contentTypes;

	private Long retentionPeriod;

	private String accountPathPrefix;

	private Integer chunkLimit;

	private StorageLocation storageLocation;

	/**
	 * Starts as an empty HashSet so the add and contains methods never meet null; adding the same
	 * flag twice keeps one copy.
	 */
	private Set<BackupParam> backupParams = new HashSet<>();

	private AccountBRStatus accountBackupLog;

	public List<Long> getApplicationIds() {
		return applicationIds;
	}

	public void setApplicationIds(List<Long> applicationIds) {
		this.applicationIds = applicationIds;
	}

	public Set<ContentType> getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(Set<ContentType> contentTypes) {
		this.contentTypes = contentTypes;
	}

	public String getAccountPathPrefix() {
		return accountPathPrefix;
	}

	public void setAccountPathPrefix(String accountPathPrefix) {
		this.accountPathPrefix = accountPathPrefix;
	}

	public Integer getChunkLimit() {
		return chunkLimit;
	}

	public void setChunkLimit(Integer chunkLimit) {
		this.chunkLimit = chunkLimit;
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

	/**
	 * Returns the live set, not a copy, so a caller that changes it changes this job's flags too.
	 */
	public Set<BackupParam> getBackupParams() {
		return backupParams;
	}

	public void addBackupParam(BackupParam backupParam) {
		backupParams.add(backupParam);
	}

	/**
	 * Merges into the existing flags instead of replacing them; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void addBackupParams(Set<BackupParam> backupParams) {
		this.backupParams.addAll(backupParams);
	}

	public boolean containsBackupParam(BackupParam backupParam) {
		return backupParams.contains(backupParam);
	}

	/**
	 * True only when MOCK_DCM was put in through addBackupParam, addBackupParams or the set
	 * returned by getBackupParams.
	 */
	public boolean isMockDCM() {
		return backupParams.contains(BackupParam.MOCK_DCM);
	}

	public AccountBRStatus getAccountBackupLog() {
		return accountBackupLog;
	}

	public void setAccountBackupLog(AccountBRStatus accountBackupLog) {
		this.accountBackupLog = accountBackupLog;
	}

}
