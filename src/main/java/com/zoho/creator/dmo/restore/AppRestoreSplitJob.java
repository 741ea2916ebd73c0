/*
 * Carries the state of one app-restore job: app names, backup id, owner user id, the storage
 * location and path prefix of the backup files, the stored job input, and a set of restore
 * options. It extends SplitJob and exposes these values through AppRestoreJobParams. Single values
 * are replaced through setters, while the restore options only grow through the add methods and
 * are queried with containsRestoreParam.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.JobInput;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.HashSet;
import java.util.Set;

public class AppRestoreSplitJob extends SplitJob implements AppRestoreJobParams{
	private String appLinkName;
	private String appDisplayName;
	private Long backupId;
	private Long appOwnerUserId;
	private StorageLocation storageLocation;
	private String filePathPrefix;
	/**
	 * The stored JOB_INPUT of the job, null when none was stored.
	 */
	private JobInput jobInput;
	
	
	/**
	 * Starts as an empty HashSet so add and contains work before any option is set; adding the
	 * same option twice keeps one entry.
	 */
	private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
	
	
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	public JobInput getJobInput() {
		return jobInput;
	}
	public void setJobInput(JobInput jobInput) {
		this.jobInput = jobInput;
	}
	
	public String getAppDisplayName() {
		return appDisplayName;
	}
	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}
	public Long getBackupId() {
		return backupId;
	}
	public void setBackupId(Long backupId) {
		this.backupId = backupId;
	}
	public Long getAppOwnerUserId() {
		return appOwnerUserId;
	}
	public void setAppOwnerUserId(Long appOwnerUserId) {
		this.appOwnerUserId = appOwnerUserId;
	}
	public StorageLocation getStorageLocation() {
		return storageLocation;
	}
	public void setStorageLocation(StorageLocation storageLocation) {
		this.storageLocation = storageLocation;
	}
	/**
	 * Returns the live set, so options a caller adds to it are also seen by containsRestoreParam.
	 */
	public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
		return restoreParams;
	}
	/**
	 * Adds to the options already held rather than replacing them; a null argument throws
	 * NullPointerException.
	 */
	public void addRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
		this.restoreParams.addAll(restoreParams);
	}
	
	public void addRestoreParam(AccountBackupRestoreEnums.RestoreParam restoreParam) {
		this.restoreParams.add(restoreParam);
	}
	
	
	public boolean containsRestoreParam(AccountBackupRestoreEnums.RestoreParam restoreParam) {
		return this.restoreParams.contains(restoreParam);
	}
	
	
	public String getFilePathPrefix() {
		return filePathPrefix;
	}
	public void setFilePathPrefix(String filePathPrefix) {
		this.filePathPrefix = filePathPrefix;
	}

}
