/*
 * Mutable record of one stored backup, filled through setters and read through getters. Besides
 * the plain accessors, getExpiryDaysLeft derives a whole number of days from expiryDateTime and
 * the current clock, and treats 0 in that field as no expiry. The two primitive booleans default
 * to false, while every boxed field stays null until it is set.
 */
package com.zoho.creator.dmo.util;

import java.sql.Timestamp;

public class BackupDetails {

	private Long backupId;
	private String appDisplayName;
	private Long applicationId;
	private String fileName;
	private String version;
	private Timestamp backupTime;
	/**
	 * Read as epoch milliseconds by getExpiryDaysLeft, which subtracts System.currentTimeMillis
	 * from it; 0 marks a backup with no expiry.
	 */
	private Long expiryDateTime;
	private Integer contentTypes;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private Long backupSize;
	private boolean isRestoreInProgress;
	private boolean isStratus;

	public Long getBackupId() {
		return backupId;
	}

	public void setBackupId(Long backupId) {
		this.backupId = backupId;
	}

	public String getAppDisplayName() {
		return appDisplayName;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Timestamp getBackupTime() {
		return backupTime;
	}

	public void setBackupTime(Timestamp backupTime) {
		this.backupTime = backupTime;
	}

	public boolean isRestoreInProgress() {
		return isRestoreInProgress;
	}

	public void setRestoreInProgress(boolean restoreInProgress) {
		isRestoreInProgress = restoreInProgress;
	}

	public Long getExpiryDateTime() {
		return expiryDateTime;
	}


	public void setExpiryDateTime(Long expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}

	/**
	 * expiryDateTime must be set before this is called, because comparing it with 0 unboxes it.
	 */
	public Long getExpiryDaysLeft() {
		if (expiryDateTime == 0) { //-1 refers to no backup expiry
			return -1l;
		}
		// Dividing by the 86400000 ms in a day truncates toward zero. An expiry 36 hours ahead
		// gives 1, and one 10 hours past gives 0.
		long daysLeft = (expiryDateTime - System.currentTimeMillis()) / 86400000L;
		return daysLeft;
	}

	public Integer getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(Integer contentTypes) {
		this.contentTypes = contentTypes;
	}

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public Long getBackupSize() {
		return backupSize;
	}

	public void setBackupSize(Long backupSize) {
		this.backupSize = backupSize;
	}

	public Long getApplicationId() { return applicationId; }

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public boolean isStratus() {
		return isStratus;
	}

	public void setStratus(boolean stratus) {
		isStratus = stratus;
	}
}
