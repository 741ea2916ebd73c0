/*
 * Mutable description of an application backup split job: the application, which content types to
 * include, retention period, version, storage location, repeat frequency, backup params and extra
 * info. It extends SplitJob, keeps its job input in the parent and exposes that input typed as
 * AppBackupJobInput. Every field except backupParams starts null and is set by plain setters.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.HashSet;
import java.util.Set;

public class AppBackupSplitJob extends SplitJob implements BackupAppParams {

	private Long applicationId;
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;
	private Long retentionPeriod;
	private Integer version;
	private StorageLocation storageLocation;
	/**
	 * This set is final and created empty, so it is never null. Callers can only grow it through
	 * the add methods, and the set drops duplicates.
	 */
	private final Set<AccountBackupRestoreEnums.BackupParam> backupParams = new HashSet<>();
	private AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency;
	private AppBackupSplitJobAdditionalInfo additionalInfo;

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

	public StorageLocation getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}

	/**
	 * Returns the live set, not a copy, so changes made by the caller change this job's params.
	 */
	public Set<AccountBackupRestoreEnums.BackupParam> getBackupParams() {
		return backupParams;
	}
	
	public void addBackupParam(AccountBackupRestoreEnums.BackupParam backupParam) {
		this.backupParams.add(backupParam);
	}
	
	/**
	 * Copies every element into the existing set; passing null throws NullPointerException from
	 * addAll.
	 */
	public void addBackupParams(Set<AccountBackupRestoreEnums.BackupParam> backupParams) {
		this.backupParams.addAll(backupParams);
	}

	public boolean containsBackupParam(AccountBackupRestoreEnums.BackupParam backupParam) {
		return this.backupParams.contains(backupParam);
	}
	
	public AppBackupRestoreEnums.BackupRepeatFrequency getRepeatFrequency() {
		return repeatFrequency;
	}

	public void setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}

	public AppBackupSplitJobAdditionalInfo getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(AppBackupSplitJobAdditionalInfo additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * Casts whatever the parent holds as job input. If some other input type was stored through
	 * setJobInput, the cast throws ClassCastException; a null input returns null.
	 */
	public AppBackupJobInput getAppBackupJobInput() {
		return (AppBackupJobInput) super.getJobInput();
	}

	public void setAppBackupJobInput(AppBackupJobInput appBackupJobInput) {
		super.setJobInput(appBackupJobInput);
	}
}
