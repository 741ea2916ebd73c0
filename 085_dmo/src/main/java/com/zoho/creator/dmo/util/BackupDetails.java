/*
 * Holds the metadata for one application backup: ids, display name, file name, version, backup
 * time, expiry, a numeric backup-type value, backup method and two flags. Values go in through
 * setters and come back out through getters. Only getExpiryDaysLeft computes anything, turning the
 * stored expiry instant into whole days from now.
 */
package com.zoho.creator.dmo.util;

import java.sql.Timestamp;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;

public class BackupDetails
{
	private Long backupId;
	private String appDisplayName;
	private Long applicationId;
	private String fileName;
	private String version;
	private Timestamp backupTime;
	/**
	 * getExpiryDaysLeft subtracts System.currentTimeMillis from this, so it is read as epoch
	 * milliseconds, with zero handled as a special case.
	 */
	private Long expiryDateTime;
	private Integer backupTypesInt;
	private BackupMethod backupMethod;
	private boolean isRestoreInProgress;
	private boolean isStratus;
	
	public Long getBackupId()
	{
		return backupId;
	}
	public void setBackupId(Long backupId)
	{
		this.backupId = backupId;
	}
	public String getAppDisplayName()
	{
		return appDisplayName;
	}
	public void setAppDisplayName(String appDisplayName)
	{
		this.appDisplayName = appDisplayName;
	}
	public String getFileName()
	{
		return fileName;
	}
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	public String getVersion()
	{
		return version;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
	public Timestamp getBackupTime()
	{
		return backupTime;
	}
	public void setBackupTime(Timestamp backupTime)
	{
		this.backupTime = backupTime;
	}
	public boolean isRestoreInProgress()
	{
		return isRestoreInProgress;
	}

	public void setRestoreInProgress(boolean isRestoreInProgress)
	{
		this.isRestoreInProgress = isRestoreInProgress;
	}
	public Long getExpiryDateTime() {
		return expiryDateTime;
	}
	public void setExpiryDateTime(Long expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}
	
	/**
	 * Returns -1 when the expiry is zero. Otherwise it divides the remaining milliseconds by
	 * 86,400,000, and the integer division truncates toward zero: 36 hours ahead gives 1, 12 hours
	 * past gives 0, and 30 hours past gives -1. A null expiry throws NullPointerException when it
	 * is unboxed for the comparison.
	 */
	public Long getExpiryDaysLeft() {
		if(expiryDateTime == 0) {
			return -1L;
		}
		return (expiryDateTime - System.currentTimeMillis())/(24L*60L*60L*1000L);
	}
	public Integer getBackupTypesInt() {
		return backupTypesInt;
	}
	public void setBackupTypesInt(Integer backupTypesInt) {
		this.backupTypesInt = backupTypesInt;
	}
	public BackupMethod getBackupMethod() {
		return backupMethod;
	}
	public void setBackupMethod(BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	public Long getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	public boolean isStratus() {
		return isStratus;
	}
	public void setStratus(boolean isStratus) {
		this.isStratus = isStratus;
	}

}
